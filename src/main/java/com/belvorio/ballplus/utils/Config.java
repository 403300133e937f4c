package com.belvorio.ballplus.utils;

public class Config {
  /**
   * Both endpoints use plain HTTP on the same host.
   */
  public static final String LINK_FOOTBALL = "http://203.0.113.10/livefootball/api/live_football.php";
  public static final String LINK_BONUS_APP = "http://203.0.113.10/GAME/news_app/game_bonus.php";
  public static final int NUMBER_LOAD_ITEM = 15;
  public static final int TIMEOUT_ITEM_LOADER = 10000;
  public static final int NUMBER_MAX_ITEM =1000;
}
