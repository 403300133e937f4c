package com.belvorio.ballplus.utils;

/**
 * The server methods; Controller sends a constant's name as the "method" form field.
 */
public enum Method {
    GET_HOME_MAIN,
    GET_LIST_NEWS,
    GET_CONTENT_NEWS,
    GET_LIST_MATCH,
    GET_MATCH_DETAIL,
    GET_LIST_COUNTRY,
    GET_LIST_TOURNAMENT,
    GET_LIST_SEASON,
    GET_LIST_ROUND,
    GET_LIST_FIXTURES_MATCH,
    GET_FILTER_TABLES,
    GET_LIST_TABLES,
    GET_LIST_HIGHLIGHT,
    UPDATE_VIEW_HIGHLIGHT,
    CHECK_ADS,
    GET_LIST_COMMENT,
    SEND_COMMENT
}
