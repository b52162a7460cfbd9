/*
 * Robolectric tests of the schedule tab of MapsActivity, run against city data edited through Host
 * after setUp signs in and selects Garanhuns, PE. useHalfHourlyData gives route R01 the 48 times
 * that time(n) spells. It inserts them from s47 down to s0 and shares them among the three
 * schedule sets, so rows that read in ascending order show that the times were sorted. Each test
 * opens the activity through openSchedule with a route extra. It then checks the selected pages,
 * row texts and colours, a toast, or which adapters are notified over 61 idled seconds. tearDown
 * resets Host after each test.
 */
package com.cyralio.busao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyralio.busao.activitys.MapsActivity;
import com.cyralio.busao.helpers.TStateAndCity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Calendar;

/** Schedule tab: the day's sub-tab, ordered times, their colours, the scroll and the refresh. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * The three day lists, indexed like the day pager's pages: the first test maps weekdays to 0,
     * Saturday to 1 and Sunday to 2.
     */
    private static final int[] LISTS = {R.id.recyclerview_schedule01, R.id.recyclerview_schedule02, R.id.recyclerview_schedule03};
    private MapsActivity maps;

    @Before
    public void setUp() {
        // Prepares Host before every launch: the process lifecycle, the MQTT service binding, a
        // signed-in user and the chosen state and city.
        Host.startProcessLifecycle();
        Host.bindMqttService();
        Host.signIn("u1", "Ana Lima");
        TStateAndCity.setsState("PE");
        TStateAndCity.setsCity("Garanhuns");
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    /** Data whose route R01 runs every half hour, at 7 and 37 past, every day; 12:37 has a letter. */
    private static String time(int n) {
        // Two times per hour: n/2 is the hour and n%2 picks :07 or :37, so n=0 gives "00:07", n=47
        // gives "23:37" and n=25 gives "12:37 A".
        return String.format("%02d:%02d", n / 2, n % 2 * 30 + 7) + (n == 25 ? " A" : "");
    }

    private static void useHalfHourlyData() throws Exception {
        JsonObject day = new JsonObject();
        // Adds the entries latest first, s47 down to s0, so rows in ascending order show the
        // schedule was sorted rather than shown in insertion order.
        for (int n = 47; n >= 0; n--) {
            JsonObject entry = new JsonObject();
            entry.addProperty("time", time(n));
            day.add("s" + n, entry);
        }
        JsonObject schedules = new JsonObject();
        // One day object serves all three sets, so every day page is expected to hold the same 48
        // times.
        for (String set : new String[] {"01", "02", "03"}) {
            schedules.add(set, day);
        }
        // Replaces R01's schedules inside the city's routes object; this must happen before
        // openSchedule launches the activity.
        Host.editDatabase(city -> city.getAsJsonObject("routes").getAsJsonObject("R01").add("schedules", schedules));
    }

    /**
     * tab_index 1 is checked against viewpagermap's current item in the first test; the idle
     * afterwards lets the lists fill before the asserts read them.
     */
    private void openSchedule(String route) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("tab_index", 1).putExtra("routes", route).putExtra("lines", "L01").putExtra("route_name", "Heliopolis - Centro");
        maps = Host.launch(MapsActivity.class, intent);
        Host.idle(1000);
    }

    @Test
    public void scheduleOpensTodaysTimesColouredAndScrolledToTheNext() throws Exception {
        useHalfHourlyData();
        openSchedule("R01");
        assertEquals(1, ((ViewPager) maps.findViewById(R.id.viewpagermap)).getCurrentItem());
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int page = weekday == Calendar.SATURDAY ? 1 : weekday == Calendar.SUNDAY ? 2 : 0;
        assertEquals(page, ((ViewPager) maps.findViewById(R.id.viewpagerschedule)).getCurrentItem());

        RecyclerView list = maps.findViewById(LISTS[page]);
        assertEquals(48, list.getAdapter().getItemCount());
        LocalTime now = LocalTime.now();
        int minutes = now.getHour() * 60 + now.getMinute();
        // next is the first time strictly later than the current minute. At 10:20 (620), n=20 is
        // 10:07 (607) and n=21 is 10:37 (637), so next=21. After 23:37 no time qualifies and next
        // stays 0.
        int next = 0;
        for (int n = 0; n < 48; n++) {
            if ((n / 2) * 60 + n % 2 * 30 + 7 > minutes) {
                next = n;
                break;
            }
        }
        assertNotNull("the next time is scrolled into view", list.getLayoutManager().findViewByPosition(next));
        for (int n = 0; n < 48; n++) {
            // Only rows the layout manager has laid out are checked; any other position gives null
            // and is skipped.
            TextView row = (TextView) list.getLayoutManager().findViewByPosition(n);
            if (row == null) {
                continue;
            }
            assertEquals(time(n), row.getText().toString());
            // A time equal to the current minute is neither passed nor next: at 12:37, n=25 is not
            // passed and keeps its letter colour, while next is n=26.
            boolean passed = (n / 2) * 60 + n % 2 * 30 + 7 < minutes;
            // Passed times take color_time_passed whatever their letter; among the rest only n=25,
            // "12:37 A", is red and every other is yellow.
            int colour = passed ? R.color.color_time_passed : n == 25 ? R.color.colorRed : R.color.colorYellow;
            assertEquals(time(n), maps.getColor(colour), row.getCurrentTextColor());
        }

        boolean[] refreshed = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        // The list must report onChanged within 61 idled seconds, so the shown times are expected
        // to refresh at least about once a minute.
        Host.idle(61000);
        assertTrue(refreshed[0]);
    }

    @Test
    public void routeWithoutTimesSaysSo() {
        // No edit gives R03 any times, so opening it must toast the no-times string.
        openSchedule("R03");
        assertEquals(maps.getString(R.string.nenhum_horario_encontrado), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRebuiltScheduleTabShowsItsDaysAgainAndOnlyTheNewListsRefresh() throws Exception {
        useHalfHourlyData();
        openSchedule("R01");
        ViewPager days = maps.findViewById(R.id.viewpagerschedule);
        // Page 1 is the middle page, so with ViewPager's default of one offscreen page on each
        // side, all three lists exist when the observers are registered below.
        days.setCurrentItem(1);
        Host.idle(500);
        int[] oldRefreshes = {0};
        for (int id : LISTS) {
            ((RecyclerView) maps.findViewById(id)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    oldRefreshes[0]++;
                }
            });
        }
        // findFragment returns the fragment whose view holds the day pager; detaching and
        // attaching it with commitNow destroys and recreates its view, so new lists and adapters
        // replace the observed ones.
        Fragment tab = FragmentManager.findFragment(days);
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        Host.idle(500);
        RecyclerView saturday = maps.findViewById(R.id.recyclerview_schedule02);
        assertNotNull(saturday);
        assertEquals(48, saturday.getAdapter().getItemCount());
        Host.idle(61000);
        // The counted adapters belong to the discarded views, and none of them may be notified
        // after the rebuild, while the new Saturday list already holds its 48 times.
        assertEquals(0, oldRefreshes[0]);
    }
}
