/*
 * Exercises the main screen after signing in through Host instead of the login screen: the lines
 * tab and its search, the routes dialog tagged "routes", favourites kept by TFavoriteDAO in the
 * TSQLite database, and account deletion from the about tab. Setup sets the TStateAndCity statics
 * and passes the same state and city as extras, then waits until the lines list has loaded, so
 * every test starts with rows present. Rows are read through the layout manager, which only
 * returns views that are laid out. Favourites are checked through the UI and by querying the DAO
 * directly with upper-case keys.
 */
package com.cyralio.busao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyralio.busao.activitys.LoginActivity;
import com.cyralio.busao.activitys.MainActivity;
import com.cyralio.busao.activitys.MapsActivity;
import com.cyralio.busao.helpers.TFavoriteDAO;
import com.cyralio.busao.helpers.TFirebaseUtils;
import com.cyralio.busao.helpers.TSQLite;
import com.cyralio.busao.helpers.TStateAndCity;
import com.cyralio.busao.models.modelFavorite;
import com.cyralio.busao.models.modelRoutes;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.firebase.auth.FirebaseAuth;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Main screen, lines, routes dialog, favourites and about. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void signInAndOpenMain() {
        Host.startProcessLifecycle();
        Host.signIn("u1", "Ana Lima");
        TStateAndCity.setsState("PE");
        TStateAndCity.setsCity("Garanhuns");
        Intent intent = new Intent().putExtra("state", "PE").putExtra("city", "Garanhuns");
        main = Host.launch(MainActivity.class, intent);
        // Lines load asynchronously; waiting up to 5 s here lets every test assume the list is
        // already filled.
        Host.idleUntil(() -> lines().getAdapter().getItemCount() > 0, 5000);
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    private RecyclerView lines() {
        return main.findViewById(R.id.recycleViewLines);
    }

    private RecyclerView favorites() {
        return main.findViewById(R.id.recycleViewFavorites);
    }

    /**
     * Gives "" for a hidden TextView, so a line with no price compares equal to the empty string;
     * a position that is not laid out gives a null view and fails.
     */
    private static String row(RecyclerView list, int position, int id) {
        TextView text = list.getLayoutManager().findViewByPosition(position).findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    private DialogFragment routesDialog() {
        // Null until the dialog has been shown under the "routes" tag.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("routes");
    }

    private <T extends View> T inRoutesDialog(int id) {
        return routesDialog().getDialog().findViewById(id);
    }

    private List<?> favoritesOfHeliopolis() {
        // Favourites are keyed by upper-case state, city and line, unlike the mixed-case route
        // names.
        return new TFavoriteDAO(main).getFavorites("PE", "GARANHUNS", "HELIOPOLIS");
    }

    @Test
    public void mainScreenShowsTheCityTheBannerShareAndTabs() {
        assertEquals("Garanhuns - PE", ((TextView) main.findViewById(R.id.textViewCidade)).getText().toString());
        LinearLayout ads = main.findViewById(R.id.linearLayout_ads);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        SmartTabLayout tabs = main.findViewById(R.id.viewpagertab);
        // Upper-cased so the check does not depend on how the tab titles are styled.
        assertEquals("LINHAS", ((TextView) tabs.getTabAt(0)).getText().toString().toUpperCase());
        assertEquals("FAVORITOS", ((TextView) tabs.getTabAt(1)).getText().toString().toUpperCase());
        assertEquals("SOBRE", ((TextView) tabs.getTabAt(2)).getText().toString().toUpperCase());

        main.findViewById(R.id.imageButtonParrente).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text names the place as "city/state".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Garanhuns/PE"));
    }

    @Test
    public void linesListsTheEnabledLinesWithPricesAndSearches() {
        RecyclerView list = lines();
        // Only the enabled lines are listed, three in this data, in this order.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("HELIOPOLIS", row(list, 0, R.id.textview_item));
        // Currency formatting can put a non-breaking space between "R$" and the amount, so it is
        // swapped for a plain space before comparing.
        assertEquals("R$ 4,50", row(list, 0, R.id.textViewValue).replace('\u00a0', ' '));
        assertEquals("BOA VISTA", row(list, 1, R.id.textview_item));
        // This line has no price, so its value view is hidden and row() gives "".
        assertEquals("", row(list, 1, R.id.textViewValue));
        assertEquals("JARDIM PETROPOLIS VIA HOSPITAL", row(list, 2, R.id.textview_item));
        assertEquals("R$ 3,75", row(list, 2, R.id.textViewValue).replace('\u00a0', ' '));

        SearchView search = main.findViewById(R.id.searchbutton);
        search.setIconified(false);
        // A query that matches nothing empties the list and shows the no-line toast.
        search.setQuery("xyz", true);
        Host.idle(500);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.nenhuma_linha_encontrada), ShadowToast.getTextOfLatestToast());

        // Lower-case "boa" still finds "BOA VISTA", so the filter ignores case.
        search.setQuery("boa", true);
        Host.idle(500);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("BOA VISTA", row(list, 0, R.id.textview_item));

        search.setIconified(true);
        // The platform id of the SearchView's text field, found by name because it is not in this
        // app's R.
        View field = search.findViewById(main.getResources().getIdentifier("search_src_text", "id", "android"));
        shadowOf(main).setCurrentFocus(field);
        search.setIconified(true);
        Host.sleep(300);
        // Collapsing the search with its field focused starts a reload; the filtered row must stay
        // shown until the reload has arrived.
        assertEquals("the shown row stays in the list until the reload arrives", 1, list.getAdapter().getItemCount());
        // Within 5 s the full list of three lines is back.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 3, 5000);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void routesSearchFindsOnlyTheNamesThatStartWithTheText() {
        List<modelRoutes> found = new ArrayList<>();
        // Matching is by start of name: "b" finds only "Boa Vista - Centro".
        TFirebaseUtils.searchRoutes("b", found, null);
        Host.idle(200);
        assertEquals(1, found.size());
        assertEquals("Boa Vista - Centro", found.get(0).getName());
    }

    @Test
    public void routesDialogListsBothRoutesSavesTheFavouriteAndOpensTheMap() {
        // Tapping the first line, HELIOPOLIS, opens the routes dialog.
        Host.tapRow(lines(), 0);
        assertTrue(Host.idleUntil(() -> routesDialog() != null, 3000));
        RecyclerView routes = inRoutesDialog(R.id.recycleViewRoutes);
        // Both routes arrive asynchronously, in order: outbound then return.
        Host.idleUntil(() -> routes.getAdapter().getItemCount() == 2, 5000);
        assertEquals("HELIOPOLIS", ((TextView) inRoutesDialog(R.id.textview_routetitle)).getText().toString());
        assertEquals("HELIOPOLIS - CENTRO", row(routes, 0, R.id.textview_itemroutes));
        assertEquals("CENTRO - HELIOPOLIS", row(routes, 1, R.id.textview_itemroutes));

        ImageView star = inRoutesDialog(R.id.appCompatImageView_favorite);
        // The star starts with the disabled icon because the line is not yet a favourite; each
        // click switches the icon and adds or removes the stored row.
        assertEquals(R.drawable.ic_outline_favorite_disable_44, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals(R.drawable.ic_outline_favorite_44, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(1, favoritesOfHeliopolis().size());
        star.performClick();
        assertTrue(favoritesOfHeliopolis().isEmpty());

        // The GPS icon opens the map on tab 0 and the clock icon on tab 1; both carry the route
        // and line keys, and the route name in its mixed-case form.
        routes.getLayoutManager().findViewByPosition(0).findViewById(R.id.appCompatImageView_Gps).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(0, map.getIntExtra("tab_index", -1));
        assertEquals("R01", map.getStringExtra("routes"));
        assertEquals("L01", map.getStringExtra("lines"));
        assertEquals("Heliopolis - Centro", map.getStringExtra("route_name"));
        routes.getLayoutManager().findViewByPosition(1).findViewById(R.id.appCompatImageView_hour).performClick();
        Intent schedule = shadowOf(main).getNextStartedActivity();
        assertEquals(1, schedule.getIntExtra("tab_index", -1));
        assertEquals("R02", schedule.getStringExtra("routes"));

        inRoutesDialog(R.id.appCompatImageView_close).performClick();
        Host.idle(200);
        // After closing, the fragment is either gone or no longer visible; either passes.
        assertTrue(routesDialog() == null || !routesDialog().isVisible());
    }

    @Test
    public void routesDialogSurvivesTheScreenBeingRebuilt() {
        Host.tapRow(lines(), 0);
        assertTrue(Host.idleUntil(() -> routesDialog() != null, 3000));
        // The dialog fragment must come back with a live dialog after the activity is rebuilt.
        main = Host.recreate(main);
        Host.idle(200);
        assertNotNull(routesDialog().getDialog());
    }

    /**
     * Builds the same favourite the star saves, with both route keys, for writing through the DAO
     * directly.
     */
    private static modelFavorite heliopolis() {
        modelFavorite favorite = new modelFavorite();
        favorite.setEstado("PE");
        favorite.setCidade("GARANHUNS");
        favorite.setLine("HELIOPOLIS");
        favorite.setKeyLine("L01");
        favorite.setRoute01("R01");
        favorite.setRoute02("R02");
        return favorite;
    }

    @Test
    public void favouritesTableIsMadeOnceAFailedFirstCreationCanSucceed() {
        // Starts from a fresh database in which an index named favorite holds that name, so the
        // first Save cannot create its table and stores nothing.
        main.deleteDatabase(TSQLite.name);
        SQLiteDatabase blocking = SQLiteDatabase.openOrCreateDatabase(main.getDatabasePath(TSQLite.name), null);
        blocking.execSQL("create table other (x)");
        blocking.execSQL("create index favorite on other (x)");
        blocking.close();
        new TFavoriteDAO(main).Save(heliopolis());
        assertTrue(favoritesOfHeliopolis().isEmpty());

        // Once the index is dropped, the next Save creates the table and stores the row: a failed
        // first creation does not stop later ones.
        SQLiteDatabase cleared = SQLiteDatabase.openOrCreateDatabase(main.getDatabasePath(TSQLite.name), null);
        cleared.execSQL("drop index favorite");
        cleared.close();
        new TFavoriteDAO(main).Save(heliopolis());
        assertEquals(1, favoritesOfHeliopolis().size());
    }

    @Test
    public void favouritesReloadOnTabClickUnstarReloadsAndSwipeAsks() {
        // Adds the favourite through the dialog star, then dismisses the dialog before switching
        // tabs.
        Host.tapRow(lines(), 0);
        Host.idleUntil(() -> routesDialog() != null, 3000);
        inRoutesDialog(R.id.appCompatImageView_favorite).performClick();
        routesDialog().dismiss();
        Host.idle(200);

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        Host.idle(500);
        RecyclerView list = favorites();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("HELIOPOLIS", row(list, 0, R.id.textview_item));
        // Favourite rows show the delete-sweep icon that line rows do not.
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageView_DeleteSweep).getVisibility());

        Host.tapRow(list, 0);
        Host.idleUntil(() -> routesDialog() != null, 3000);
        ImageView star = inRoutesDialog(R.id.appCompatImageView_favorite);
        assertEquals(R.drawable.ic_outline_favorite_44, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        // Unstarring from a favourite's dialog empties the favourites list at once, without a tab
        // click.
        assertEquals(0, favorites().getAdapter().getItemCount());
        routesDialog().dismiss();

        // Saved behind the UI's back, so the tab click is what brings it into the list.
        new TFavoriteDAO(main).Save(heliopolis());
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        Host.idle(500);
        assertEquals(1, favorites().getAdapter().getItemCount());
        Host.swipeLeft(favorites(), 0);
        // The swipe confirmation is an AndroidX AlertDialog, so it is read through ShadowDialog
        // rather than ShadowAlertDialog.
        androidx.appcompat.app.AlertDialog question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Negative keeps both the list row and the stored favourite.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(500);
        assertEquals(1, favorites().getAdapter().getItemCount());
        assertFalse(favoritesOfHeliopolis().isEmpty());

        Host.swipeLeft(favorites(), 0);
        question = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Positive removes the row and the stored favourite together.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(500);
        assertEquals(0, favorites().getAdapter().getItemCount());
        assertTrue(favoritesOfHeliopolis().isEmpty());
    }

    /**
     * Opens the about tab, checks its version text and link, then presses remove-registration and
     * confirms; callers check what follows.
     */
    private void openAbout() {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        Host.idle(500);
        // The version label resource followed by "1.0".
        assertEquals(main.getString(R.string.version) + "1.0", ((TextView) main.findViewById(R.id.textViewSobreVer)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.textViewHyperLink)).getMovementMethod() instanceof LinkMovementMethod);
        main.findViewById(R.id.button_remove_register_google).performClick();
        // This confirmation is a platform AlertDialog, unlike the swipe question.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deletingTheAccountReauthenticatesDeletesAndReturnsToLogin() {
        openAbout();
        Host.idle(500);
        assertEquals(main.getString(R.string.registro_excluido), ShadowToast.getTextOfLatestToast());
        // After deletion no Firebase user remains, the login screen is started and the main screen
        // finishes.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedReauthenticationSignsOutAndReturnsToLogin() {
        // Hands zbn an account for u2 with its own token before the deletion; with that in place
        // the error toast is expected, and the user is still signed out and sent back.
        zbn.zbc(main).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, Host.account("u2", "Outra Pessoa", Host.idToken("u2", "Outra Pessoa")));
        openAbout();
        Host.idle(500);
        assertEquals(main.getString(R.string.excluir_registro_erro_02), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void deletingTheAccountEndsWhenTheScreenIsLeftBeforeFirebaseAnswers() {
        openAbout();
        main.finish();
        // The screen is finished and sent to the background before idling; the deletion still
        // completes, shows its toast and clears the user.
        Host.toBackground();
        assertEquals(main.getString(R.string.registro_excluido), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
