/*
 * Calls each Controller catalogue lookup straight on the application context and compares the
 * parsed models with the stub server's data: countries, tournaments, the seasons of tournament 2
 * and the rounds of season 11. The calls return their lists directly, so no looper waiting is
 * needed.
 */
package com.belvorio.ballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belvorio.ballplus.models.Country;
import com.belvorio.ballplus.models.Round;
import com.belvorio.ballplus.models.Season;
import com.belvorio.ballplus.models.Tournament;
import com.belvorio.ballplus.utils.Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControllerCatalogueTest extends AppTestBase {
    @Test
    public void catalogueCallsReturnWhatTheServerHolds() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> countries = new ArrayList<>();
        // Each model is flattened to "id name" so the whole ordered list is checked in one
        // comparison.
        for (Country country : Controller.getListCountry(app)) {
            countries.add(country.getId() + " " + country.getName());
        }
        assertEquals("[1 Northland, 2 Southland, 3 Westland]", countries.toString());

        List<Tournament> tournaments = Controller.getListTournament(app);
        assertEquals(2, tournaments.size());
        Tournament coastal = tournaments.get(1);
        assertEquals(2, coastal.getId());
        assertEquals(2, coastal.getCountryId());
        assertEquals("Coastal League", coastal.getName());
        // Only the end of the image URL is checked, since its start carries the stub server's
        // host.
        assertTrue(coastal.getImage().endsWith("/img/tournament2.png"));

        List<String> seasons = new ArrayList<>();
        for (Season season : Controller.getListSeason(app, 2)) {
            seasons.add(season.getId() + " " + season.getName());
        }
        assertEquals("[21 2026, 22 2025]", seasons.toString());

        List<String> rounds = new ArrayList<>();
        for (Round round : Controller.getListRound(app, 11)) {
            rounds.add(round.getId() + " " + round.getName());
        }
        assertEquals("[111 Round 1, 112 Round 2, 113 Round 3]", rounds.toString());
        // Season 12 holds one round, and an unknown tournament id yields an empty list rather than
        // null or an error.
        assertEquals(1, Controller.getListRound(app, 12).size());
        assertTrue(Controller.getListSeason(app, 99).isEmpty());
    }
}
