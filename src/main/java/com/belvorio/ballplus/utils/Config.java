package com.belvorio.ballplus.utils;

public class Config {
  /**
   * Both endpoints use plain HTTP on the same host, which the system property ballplus.host
   * sets (for example http://127.0.0.1:8080).
   */
  public static final String HOST = System.getProperty("ballplus.host", "http://203.0.113.10");
  public static final String LINK_FOOTBALL = HOST + "/livefootball/api/live_football.php";
  public static final String LINK_BONUS_APP = HOST + "/GAME/news_app/game_bonus.php";
  public static final int NUMBER_LOAD_ITEM = 15;
  public static final int TIMEOUT_ITEM_LOADER = 10000;
  public static final int NUMBER_MAX_ITEM =1000;
}
