/*
 * Static helpers behind a football app's data layer. Most methods build a form body with this
 * app's package name and a method name, post it through executeHttpPost to a configured endpoint,
 * and turn the JSON reply into model objects through each model's convertFromJson. The other
 * helpers check connectivity and installed packages, build view intents for game links, and scrape
 * a page to pull out a live stream address. The class has no fields, so calls share no state and
 * can come in any order. The request helpers and getLinkLive block on network I/O, so on Android
 * they must run off the main thread.
 */
package com.belvorio.ballplus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.belvorio.ballplus.logs.FootballException;
import com.belvorio.ballplus.logs.FootballLog;
import com.belvorio.ballplus.models.AppGame;
import com.belvorio.ballplus.models.Country;
import com.belvorio.ballplus.models.DataNewsDetail;
import com.belvorio.ballplus.models.FilterTable;
import com.belvorio.ballplus.models.FixturesMatch;
import com.belvorio.ballplus.models.Highlight;
import com.belvorio.ballplus.models.LinkMatch;
import com.belvorio.ballplus.models.ListMainOJ;
import com.belvorio.ballplus.models.Match;
import com.belvorio.ballplus.models.News;
import com.belvorio.ballplus.models.NewsComment;
import com.belvorio.ballplus.models.RankDetail;
import com.belvorio.ballplus.models.Round;
import com.belvorio.ballplus.models.Season;
import com.belvorio.ballplus.models.Tournament;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Holds only static methods. The remote helpers catch failures inside their try blocks and report
 * them through the return value: an empty or partly filled list, null, or false.
 */
public class Controller {
    /**
     * Whitespace-only text counts as empty, so "   " gives true, just as null or "" do.
     */
    public static boolean isStringNull(String value) {
        return value == null || value.trim().equals("");
    }

    /**
     * Works out the address to play for a link entry. A direct link only gets its character
     * substitution. An indirect one is fetched as a page and searched for the fragment that
     * contains getTextGet. Returns null when the page cannot be fetched or no fragment matches.
     */
    public static String getLinkLive(LinkMatch linkMatch) {
        String linkServer;
        // A direct link is used as given, apart from swapping getCharReplace for
        // getCharWithReplace; no page is fetched.
        if (linkMatch.isDirectLink()) {
            linkServer = linkMatch.getLink().replace(linkMatch.getCharReplace(), linkMatch.getCharWithReplace());
        } else {
            // On the scraped path the substitution only happens when getCharReplace holds
            // non-blank text.
            boolean isReplace = false;
            if (!isStringNull(linkMatch.getCharReplace())) {
                isReplace = true;
            }
            try {
                // Jsoup parses the fetched page and doc.html() writes it back out, so the search
                // below runs over the parsed markup, not the raw response bytes.
                Document doc = Jsoup.connect(linkMatch.getLink()).get();
                String content = doc.html();
                // Quick pre-check: when the marker never appears, the split is skipped and the
                // method falls through to null.
                if (content.contains(linkMatch.getTextGet())) {
                    // String.split treats getCharSplit as a regular expression, so characters such
                    // as "." or "|" act as regex operators. Example: content x="one" y="two key"
                    // split on a double quote gives the parts x=, one, " y=" and "two key"; with
                    // textGet key the loop returns "two key".
                    String[] arrData = content.split(linkMatch.getCharSplit());
                    // Only the first part that contains the marker is returned; any later matches
                    // are ignored.
                    for (String part : arrData) {
                        linkServer = part;
                        if (linkServer.contains(linkMatch.getTextGet())) {
                            if (isReplace) {
                                linkServer = linkServer.replace(linkMatch.getCharReplace(), linkMatch.getCharWithReplace());
                            }
                            FootballLog.d("link_server: " + linkServer);
                            return linkServer;
                        }
                    }
                }
            } catch (Exception e) {
                // Fetch and parse errors are only printed; control continues to the null
                // assignment below.
                e.printStackTrace();
            }
            // Reached when the fetch failed, the marker was absent, or no split part contained it.
            linkServer = null;
        }
        return linkServer;
    }

    /**
     * Posts the pairs as a form body and returns the response body as a string, or null on any
     * failure. Every caller except updateViewHighlight then parses that string as JSON inside its
     * own try block. A new client is built for each call, so no connections or settings carry over
     * between requests.
     */
    public static final String executeHttpPost(String url, List<NameValuePair> values) {
        HttpParams httpParams = new BasicHttpParams();
        // Connect timeout is 5000 ms and socket timeout is 10000 ms. The socket timeout limits
        // each wait for incoming data, not the whole transfer.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        HttpPost httppost = new HttpPost(url);
        String response;
        try {
            HttpEntity resEntityPost;
            // The form is encoded as UTF-8, so non-ASCII values such as comment text are
            // percent-encoded from their UTF-8 bytes.
            httppost.setEntity(new UrlEncodedFormEntity(values, "UTF-8"));
            HttpResponse responsePost = httpclient.execute(httppost);
            resEntityPost = responsePost.getEntity();
            // The HTTP status is not checked here. Whatever body the server sends is returned, and
            // the callers' JSON parsing decides whether it can be used.
            response = EntityUtils.toString(resEntityPost);
        } catch (Exception e) {
            // Any failure here (bad URL, encoding, timeout, I/O) ends in a null return, not a
            // thrown exception.
            FootballException.showLog(e);
            response = null;
        }
        return response;
    }

    /**
     * Reports whether a package with the given name is installed on the device; the returned
     * package info itself is discarded.
     */
    public static boolean checkAppIsInstall(Context context, String packageNameCheck) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that is what
            // becomes false below. The GET_ACTIVITIES flag only affects the content of the
            // discarded info.
            pm.getPackageInfo(packageNameCheck, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static boolean checkOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come before isConnected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Starts the view intent that getIntent builds. Because that intent carries
     * FLAG_ACTIVITY_NEW_TASK, a non-Activity context works here too.
     */
    public static void goGame(Context context, String linkGame) {
        context.startActivity(getIntent(linkGame));
    }

    /**
     * Picks the target by substring tests. Play Store web links and any text containing http are
     * opened as given. Anything else is taken as a bare package name and sent to the market:
     * scheme; for example, com.example.game becomes a market details URI with id=com.example.game.
     */
    public static Intent getIntent(String linkDownload) {
        Intent intent;
        // The first two branches build identical intents. FLAG_ACTIVITY_NEW_TASK is required when
        // an activity is started from a non-Activity context.
        if (linkDownload.contains("play.google.com")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkDownload)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (linkDownload.contains("https") || linkDownload.contains("http")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkDownload)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            try {
                // Matching is by substring, so any text containing http anywhere took a branch
                // above; only the remaining text reaches this point.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + linkDownload)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Fallback: if creating the market intent throws, the same request is built as a
                // Play Store web address.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + linkDownload)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }

    /**
     * Asks the bonus endpoint for games to promote and returns the first one, but only if that
     * package is not installed yet. Returns null when the list is empty, the app is already
     * installed, or the request or parsing fails.
     */
    public static AppGame getAppBonus(Context context) {
        AppGame result = null;
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            // Only package_name is sent here; the football endpoint calls also send a method name.
            String content = executeHttpPost(Config.LINK_BONUS_APP, values);
            // The reply must be a JSON object with a data array; otherwise the catch leaves result
            // null.
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonArrGame = jsonObject.getJSONArray("data");
            // only the first offered game is considered
            if (jsonArrGame.length() > 0) {
                JSONObject jsonGame = jsonArrGame.getJSONObject(0);
                result = AppGame.convertFromJson(jsonGame);
            }
            if (result != null) {
                // An offer for an app already on the device is dropped, so a non-null result is
                // always a package that is not installed.
                if (checkAppIsInstall(context, result.getPackageName())) {
                    result = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Loads the home screen in one request: today's matches, news, highlights and the turn_on
     * switch, combined into a ListMainOJ. Returns null on any failure, so callers must treat null
     * as "no data", not as an empty screen.
     */
    public static ListMainOJ getMainData(Context context) {
        ListMainOJ result;
        List<Match> listMatch = new ArrayList<>();
        List<News> listNews = new ArrayList<>();
        List<Highlight> listHighlight = new ArrayList<>();
        // The calendar uses the device's default time zone, so the date sent follows the phone's
        // clock.
        Calendar calendar = Calendar.getInstance();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_HOME_MAIN.toString()));
            values.add(new BasicNameValuePair("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
            // Calendar.MONTH is zero-based: March gives 2, which is sent as 3. Day and year need
            // no adjustment.
            values.add(new BasicNameValuePair("month", String.valueOf(calendar.get(Calendar.MONTH) + 1)));
            values.add(new BasicNameValuePair("year", String.valueOf(calendar.get(Calendar.YEAR))));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            // getInt throws when turn_on is missing or not numeric, which aborts the whole load.
            // Only the value 1 counts as on.
            boolean isTurnOn = jsonObject.getInt("turn_on") == 1;
            // All three arrays are required. If matches, news or highlights is missing, the catch
            // throws away everything parsed so far and the method returns null.
            JSONArray jsonArrMatch = jsonObject.getJSONArray("matches");
            for (int i = 0; i < jsonArrMatch.length(); i++) {
                JSONObject jsonMatch = jsonArrMatch.getJSONObject(i);
                listMatch.add(Match.convertFromJson(jsonMatch));
            }
            FootballLog.d("số trận đấu: " + listMatch.size());
            JSONArray jsonArrNew = jsonObject.getJSONArray("news");
            for (int i = 0; i < jsonArrNew.length(); i++) {
                JSONObject jsonNew = jsonArrNew.getJSONObject(i);
                listNews.add(News.convertFromJson(jsonNew));
            }
            FootballLog.d("số tin tức: " + listNews.size());
            JSONArray jsonArrHighlight = jsonObject.getJSONArray("highlights");
            for (int i = 0; i < jsonArrHighlight.length(); i++) {
                JSONObject jsonHighlight = jsonArrHighlight.getJSONObject(i);
                listHighlight.add(Highlight.convertFromJson(jsonHighlight));
            }
            FootballLog.d("số video: " + listHighlight.size());
            result = new ListMainOJ(listMatch, listNews, listHighlight, isTurnOn);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike most list helpers, this one never returns partial data; lists filled before
            // the failure are dropped.
            result = null;
        }
        return result;
    }

    /**
     * Fetches one page of news, chosen by index. On failure it returns whatever was parsed before
     * the error, possibly an empty list, but never null.
     */
    public static List<News> getListNews(Context context, int index) {
        List<News> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_NEWS.toString()));
            // The index is sent as given; the server decides what it means for paging.
            values.add(new BasicNameValuePair("index", String.valueOf(index)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonNews = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonNews.length(); i++) {
                JSONObject jsonNew = jsonNews.getJSONObject(i);
                result.add(News.convertFromJson(jsonNew));
            }
            FootballLog.d("số tin tức: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches an article's body text from the data field together with its comments. Returns null
     * if the request, the data string or the comments array fails, so a reply without a comments
     * array yields no content at all.
     */
    public static DataNewsDetail getContentNews(Context context, int newsId) {
        DataNewsDetail result = null;
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_CONTENT_NEWS.toString()));
            values.add(new BasicNameValuePair("news_id", String.valueOf(newsId)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            // getString throws when data is missing, so no DataNewsDetail is built.
            String contentNews = jsonObject.getString("data");
            List<NewsComment> listComment = new ArrayList<>();
            JSONArray jsonComments = jsonObject.getJSONArray("comments");
            for (int i = 0; i < jsonComments.length(); i++) {
                JSONObject jsonNewsComment = jsonComments.getJSONObject(i);
                listComment.add(NewsComment.convertFromJson(jsonNewsComment));
            }
            result = new DataNewsDetail(contentNews, listComment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the same device date fields as getMainData plus a page index. Returns an empty or
     * partly filled list on failure, never null.
     */
    public static List<Match> getListMatch(Context context, int index) {
        List<Match> result = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_MATCH.toString()));
            values.add(new BasicNameValuePair("index", String.valueOf(index)));
            values.add(new BasicNameValuePair("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
            // Zero-based month again, so one is added before sending.
            values.add(new BasicNameValuePair("month", String.valueOf(calendar.get(Calendar.MONTH) + 1)));
            values.add(new BasicNameValuePair("year", String.valueOf(calendar.get(Calendar.YEAR))));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonMatches = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonMatches.length(); i++) {
                JSONObject jsonMatch = jsonMatches.getJSONObject(i);
                result.add(Match.convertFromJson(jsonMatch));
            }
            FootballLog.d("số trận đấu: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the link entries for one match as LinkMatch objects, the type that getLinkLive
     * takes. The list is empty or partial on failure.
     */
    public static List<LinkMatch> getListLinkMatch(Context context, int matchId) {
        List<LinkMatch> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_MATCH_DETAIL.toString()));
            values.add(new BasicNameValuePair("match_id", String.valueOf(matchId)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonLinkMatches = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonLinkMatches.length(); i++) {
                JSONObject jsonLinkMatch = jsonLinkMatches.getJSONObject(i);
                result.add(LinkMatch.convertFromJson(jsonLinkMatch));
            }
            FootballLog.d("số link: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Lookup with no parameters: only package_name and the method name are sent. The list is
     * empty, not null, on failure.
     */
    public static List<Country> getListCountry(Context context) {
        List<Country> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_COUNTRY.toString()));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonCountries = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonCountries.length(); i++) {
                JSONObject jsonCountry = jsonCountries.getJSONObject(i);
                result.add(Country.convertFromJson(jsonCountry));
            }
            FootballLog.d("quốc gia: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Same request shape as getListCountry, with the same empty-list result on failure.
     */
    public static List<Tournament> getListTournament(Context context) {
        List<Tournament> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_TOURNAMENT.toString()));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonTournaments = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonTournaments.length(); i++) {
                JSONObject jsonTournament = jsonTournaments.getJSONObject(i);
                result.add(Tournament.convertFromJson(jsonTournament));
            }
            FootballLog.d("giải đấu: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Seasons for one tournament id. Items parsed before any failure stay in the returned list.
     */
    public static List<Season> getListSeason(Context context, int tournamentId) {
        List<Season> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_SEASON.toString()));
            values.add(new BasicNameValuePair("tournament_id", String.valueOf(tournamentId)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonSeasons = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonSeasons.length(); i++) {
                JSONObject jsonSeason = jsonSeasons.getJSONObject(i);
                result.add(Season.convertFromJson(jsonSeason));
            }
            FootballLog.d("mùa giải: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Rounds for one season id, with the same partial-list result as the other list helpers.
     */
    public static List<Round> getListRound(Context context, int seasonId) {
        List<Round> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_ROUND.toString()));
            values.add(new BasicNameValuePair("season_id", String.valueOf(seasonId)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonRounds = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonRounds.length(); i++) {
                JSONObject jsonRound = jsonRounds.getJSONObject(i);
                result.add(Round.convertFromJson(jsonRound));
            }
            FootballLog.d("vòng đấu: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Paged fixtures for one tournament, sent with today's device date. Unlike the other list
     * helpers it returns null on failure, so a failed request can be told apart from a day with no
     * fixtures.
     */
    public static List<FixturesMatch> getListFixturesMatch(Context context, int tournamentId, int index) {
        List<FixturesMatch> result = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_FIXTURES_MATCH.toString()));
            values.add(new BasicNameValuePair("index", String.valueOf(index)));
            values.add(new BasicNameValuePair("day", String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
            values.add(new BasicNameValuePair("month", String.valueOf(calendar.get(Calendar.MONTH) + 1)));
            values.add(new BasicNameValuePair("year", String.valueOf(calendar.get(Calendar.YEAR))));
            values.add(new BasicNameValuePair("tournament_id", String.valueOf(tournamentId)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonFixturesMatches = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonFixturesMatches.length(); i++) {
                JSONObject jsonFixturesMatch = jsonFixturesMatches.getJSONObject(i);
                result.add(FixturesMatch.convertFromJson(jsonFixturesMatch));
            }
            FootballLog.d("số trận lịch thi đấu: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
            // Fixtures parsed before the error are discarded along with the list.
            result = null;
        }
        return result;
    }

    /**
     * Filter options for the tables. No count is logged, and failure yields an empty list.
     */
    public static List<FilterTable> getFilterTable(Context context) {
        List<FilterTable> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_FILTER_TABLES.toString()));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonFilters = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonFilters.length(); i++) {
                JSONObject jsonFilter = jsonFilters.getJSONObject(i);
                result.add(FilterTable.convertFromJson(jsonFilter));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Standings rows for one season, sent under the season_id key. Returns an empty or partial
     * list on failure.
     */
    public static List<RankDetail> getListTables(Context context, int season_id) {
        List<RankDetail> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_TABLES.toString()));
            values.add(new BasicNameValuePair("season_id", String.valueOf(season_id)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonTables = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonTables.length(); i++) {
                JSONObject jsonTable = jsonTables.getJSONObject(i);
                result.add(RankDetail.convertFromJson(jsonTable));
            }
            FootballLog.d("bảng xếp hạng: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Paged highlight videos, with the same index paging and partial-list result as getListNews.
     */
    public static List<Highlight> getListHighlight(Context context, int index) {
        List<Highlight> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_HIGHLIGHT.toString()));
            values.add(new BasicNameValuePair("index", String.valueOf(index)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonHighlights = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonHighlights.length(); i++) {
                JSONObject jsonHighlight = jsonHighlights.getJSONObject(i);
                result.add(Highlight.convertFromJson(jsonHighlight));
            }
            FootballLog.d("highlights: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Fire-and-forget request: the reply is ignored, so the caller gets no sign of whether the
     * view was counted.
     */
    public static void updateViewHighlight(Context context, int highlightId) {
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.UPDATE_VIEW_HIGHLIGHT.toString()));
            values.add(new BasicNameValuePair("highlight_id", String.valueOf(highlightId)));
            executeHttpPost(Config.LINK_FOOTBALL, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when the reply's is_ads field equals 1. Any other value, a missing field
     * or a failed request gives false.
     */
    public static boolean checkAds(Context context) {
        boolean result = false;
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.CHECK_ADS.toString()));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            int is_ads = jsonObject.getInt("is_ads");
            if (is_ads == 1) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Paged comments for one article. Both index and news_id are sent, and the list is empty or
     * partial on failure.
     */
    public static List<NewsComment> getListNewsComment(Context context, int newsId, int index) {
        List<NewsComment> result = new ArrayList<>();
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.GET_LIST_COMMENT.toString()));
            values.add(new BasicNameValuePair("index", String.valueOf(index)));
            values.add(new BasicNameValuePair("news_id", String.valueOf(newsId)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            JSONArray jsonNewsComments = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonNewsComments.length(); i++) {
                JSONObject jsonNewsComment = jsonNewsComments.getJSONObject(i);
                result.add(NewsComment.convertFromJson(jsonNewsComment));
            }
            FootballLog.d("comments: " + result.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Posts a comment and reports success only when the reply's data field equals 1.
     */
    public static boolean sendComment(Context context, int newsId, String name, String contentComment) {
        boolean result = false;
        // Created before the request so the commenter's name can be stored once a reply parses.
        ShareUtils shareUtils = new ShareUtils(context);
        try {
            List<NameValuePair> values = new ArrayList<>();
            values.add(new BasicNameValuePair("package_name", context.getPackageName()));
            values.add(new BasicNameValuePair("method", Method.SEND_COMMENT.toString()));
            values.add(new BasicNameValuePair("news_id", String.valueOf(newsId)));
            // String.valueOf turns a null name or content into the text "null", not an empty
            // field.
            values.add(new BasicNameValuePair("name", String.valueOf(name)));
            values.add(new BasicNameValuePair("content", String.valueOf(contentComment)));
            String content = executeHttpPost(Config.LINK_FOOTBALL, values);
            JSONObject jsonObject = new JSONObject(content);
            // The name is saved after the reply parses but before the data check, so it is kept
            // even when the server rejects the comment. A failed request or an unparsable reply
            // skips saving it.
            shareUtils.setNameComment(name);
            if (jsonObject.getInt("data") == 1) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

}
