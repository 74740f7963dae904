/*
 * Robolectric tests of ProfileActivity covering: showing the account's profile and locking some
 * fields once it is authenticated; editing each field through its dialog and saving to the
 * backend; picking and uploading an avatar; checking required fields on save; and picking the
 * location by province and city in Chinese. Each test signs in with HomeBackend, fills the
 * returned account's profile map, then calls open. open keeps the activity in the profile field,
 * which text, click, dialog and type all read. Dialogs are DialogFragments found by tag. wheels
 * collects their WheelViews in layout order so tests can set positions by index.
 */
package com.lanvavik.fog.biz.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanvavik.fog.App;
import com.lanvavik.fog.biz.main.HomeBackend;
import com.lanvavik.fog.biz.main.MainActivity;
import com.lanvavik.fog.utils.imagepicker.HiddenActivity;
import com.lanvavik.fog.utils.imagepicker.ImagePicker;
import com.lanvavik.fog.widget.dialog.CityPickerDialog;
import com.lanvavik.fog.widget.dialog.CountryPickerDialog;
import com.lanvavik.fog.widget.wheel.WheelView;
import com.lanvavik.fog2.R;

import org.junit.After;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import launch.Launch;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /** HomeBackend.signIn sets RxJava's schedulers for the whole sandbox: later test classes get them back. */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Set by each open, so after a reopen every helper works on the newest screen.
     */
    private ProfileActivity profile;

    private static long birth() {
        // Midnight of that day in the default zone, the same form in which the saved birthedAt is
        // checked.
        return LocalDate.of(1990, 5, 17).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private ProfileActivity open() {
        // setup() takes the activity through create, start and resume, and idle then lets the
        // profile load finish before fields are read.
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        HomeBackend.idle();
        return profile;
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        profile.findViewById(id).performClick();
        HomeBackend.idle();
    }

    private View dialog(String tag) {
        // Finds the DialogFragment by tag and returns its window's decor view so its children can
        // be found by id. A tag with no fragment throws.
        return ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /**
     * Walks the tree depth first and appends each WheelView in child order, without looking inside
     * a WheelView. Tests rely on that order when they pick wheels by index.
     */
    private static List<WheelView> wheels(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private void type(String tag, String value) {
        // Chooses the row from the tag: name and height have their own rows, and any other tag
        // opens weight. The dialog is then found under the same tag.
        click(tag.equals("name") ? R.id.layout_name : tag.equals("height") ? R.id.layout_height : R.id.layout_weight);
        ((TextView) dialog(tag).findViewById(R.id.et_content)).setText(value);
        dialog(tag).findViewById(R.id.btn_confirm).performClick();
        HomeBackend.idle();
    }

    @Test
    public void theProfileIsShownAndLockedWhenAuthenticated() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        account.profile.put("name", "Lea");
        account.profile.put("sex", 2);
        account.profile.put("height", 165.5);
        // 165.5 shows as 165.5, and 55.0 keeps its decimal as 55.0.
        account.profile.put("weight", 55.0);
        account.profile.put("birthedAt", birth());
        account.profile.put("country", "Portugal");
        open();
        assertEquals("Lea", text(R.id.tv_name));
        assertTrue(((RadioButton) profile.findViewById(R.id.rb_female)).isChecked());
        assertEquals("165.5", text(R.id.tv_height));
        assertEquals("55.0", text(R.id.tv_weight));
        // Age is whole years from the birth date to today, so the expected text is computed rather
        // than fixed.
        assertEquals(String.valueOf(java.time.Period.between(LocalDate.of(1990, 5, 17), LocalDate.now()).getYears()), text(R.id.tv_age));
        assertEquals("Portugal", text(R.id.tv_location));
        assertTrue(profile.findViewById(R.id.layout_name).isClickable());
        assertTrue(profile.findViewById(R.id.rb_male).isEnabled());

        // Reopening with authStatus 3 locks name, age and both sex buttons, while height stays
        // editable.
        account.profile.put("authStatus", 3);
        open();
        assertFalse(profile.findViewById(R.id.layout_name).isClickable());
        assertFalse(profile.findViewById(R.id.layout_age).isClickable());
        assertFalse(profile.findViewById(R.id.rb_male).isEnabled());
        assertFalse(profile.findViewById(R.id.rb_female).isEnabled());
        assertTrue(profile.findViewById(R.id.layout_height).isClickable());
    }

    @Test
    public void editedFieldsAreSavedAndTheMeTabShowsThem() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        account.profile.put("sex", 1);
        account.profile.put("birthedAt", birth());
        account.profile.put("country", "Brazil");
        // The tab is opened before editing, so its name view must update after the save without
        // being reopened.
        MainActivity main = HomeBackend.tab(2);
        open();

        type("name", "Ava");
        type("height", "170");
        type("weight", "60.5");
        click(R.id.rb_female);
        click(R.id.layout_age);
        List<WheelView> date = wheels(dialog("age"), new ArrayList<>());
        // Wheel index 2 is the day, and item 19 counting from 0 turns the 17th into the 20th
        // checked after saving.
        date.get(2).setCurrentItem(19); // the 20th
        dialog("age").findViewById(R.id.btn_next).performClick();
        HomeBackend.idle();
        click(R.id.layout_disease_course);
        List<WheelView> course = wheels(dialog("course"), new ArrayList<>());
        // Wheel 0 sets the year and wheel 1 the month. The saved diseasedAt is checked against 1
        // January of the year 40 back.
        course.get(0).setCurrentItem(90); // 40 years ago
        course.get(1).setCurrentItem(0); // month unknown: January
        dialog("course").findViewById(R.id.btn_next).performClick();
        HomeBackend.idle();
        assertEquals("41", text(R.id.tv_disease_course));
        click(R.id.layout_location);
        assertTrue(profile.getSupportFragmentManager().findFragmentByTag("nation") instanceof CountryPickerDialog);
        // Position 4 on the country wheel is checked just below to read Portugal.
        wheels(dialog("nation"), new ArrayList<>()).get(0).setCurrentItem(4);
        dialog("nation").findViewById(R.id.btn_next).performClick();
        HomeBackend.idle();
        assertEquals("Portugal", text(R.id.tv_location));

        click(R.id.btn_ok);
        assertEquals(profile.getString(R.string.profile_update_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        assertEquals("Ava", account.profile.get("name"));
        // Numbers come back from the account's map as Long or Double: female is saved as 2L, typed
        // 170 as 170L, and 60.5 as a Double.
        assertEquals(2L, account.profile.get("sex"));
        assertEquals(170L, account.profile.get("height"));
        assertEquals(60.5, account.profile.get("weight"));
        assertEquals("Portugal", account.profile.get("country"));
        assertEquals(LocalDate.of(1990, 5, 20).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), account.profile.get("birthedAt"));
        Calendar diseased = Calendar.getInstance();
        // clear() zeroes every field first, so only year, month and day are set, at local
        // midnight.
        diseased.clear();
        diseased.set(Calendar.getInstance().get(Calendar.YEAR) - 40, Calendar.JANUARY, 1);
        assertEquals(diseased.getTimeInMillis(), account.profile.get("diseasedAt"));
        assertEquals("Ava", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aGalleryPictureIsCopiedAndUploadedWithItsMd5() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        account.profile.put("sex", 1);
        account.profile.put("country", "Brazil");
        Field picker = ImagePicker.class.getDeclaredField("instance");
        picker.setAccessible(true);
        // Nulls ImagePicker's static instance by reflection so no picker left from an earlier test
        // is reused.
        picker.set(null, null);
        // The media permission is granted before the avatar row is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        File picture = File.createTempFile("avatar", ".jpeg");
        // A small file with a .jpeg suffix, whose bytes the app's copy must match exactly.
        Files.write(picture.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, 5, (byte) 0xff, (byte) 0xd9});
        open();
        click(R.id.layout_avatar);
        // The avatar click starts HiddenActivity, which is built from that intent and then asks
        // for a result.
        Intent hidden = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HiddenActivity gallery = Robolectric.buildActivity(HiddenActivity.class, hidden).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(gallery).getNextStartedActivityForResult();
        // Answers that request with RESULT_OK and the file's Uri, as a gallery app would.
        shadowOf(gallery).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        HomeBackend.idle();
        // The row's tag holds the copied file, placed in the app's external pictures folder.
        File copy = (File) profile.findViewById(R.id.layout_avatar).getTag();
        assertTrue(copy.getParentFile().equals(profile.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES)));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath())));

        click(R.id.btn_ok);
        assertTrue(profile.isFinishing());
        String url = (String) account.profile.get("headUrl");
        // The URL is passed as the failure message. It must sit under the backend's api/file/
        // path, and the cached user must get the same URL.
        assertTrue(url, url.startsWith(Launch.backend().baseUrl() + "api/file/"));
        assertEquals(url, App.getUser(profile).headUrl);
    }

    @Test
    public void saveChecksTheFieldsAndLeavesUnsetOnesOut() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        open();
        // Each case sets only the name. Empty gives input_name_tips, nineteen characters give the
        // length tip, and Bo passes the name checks but stops at the unset sex.
        String[][] cases = {{"", "input_name_tips"}, {"A name of nineteen.", "input_name_length_tips"}, {"Bo", "select_sex_tips"}};
        for (String[] c : cases) {
            ((TextView) profile.findViewById(R.id.tv_name)).setText(c[0]);
            click(R.id.btn_ok);
            // getIdentifier turns the case's string name into its resource id.
            assertEquals(profile.getString(profile.getResources().getIdentifier(c[1], "string", profile.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
        click(R.id.rb_male);
        click(R.id.btn_ok);
        // With name and sex set, the missing location is what blocks the save.
        assertEquals(profile.getString(R.string.select_location_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());

        // Giving the account a country and reopening lets the save pass.
        account.profile.put("country", "Guinea-Bissau");
        open();
        click(R.id.rb_male);
        click(R.id.btn_ok);
        assertTrue(profile.isFinishing());
        assertEquals("Guinea-Bissau", account.profile.get("country"));
        // Each key never set on this profile must be absent from what was saved.
        for (String unset : new String[] {"height", "weight", "diseasedAt", "birthedAt", "headUrl", "province", "city"}) {
            assertFalse(unset, account.profile.containsKey(unset));
        }
    }

    /**
     * zh-rCN switches resources to Chinese, where the location is a province and a city.
     * tv_location joins them with a hyphen, and the row opens a CityPickerDialog tagged location
     * instead of the country picker.
     */
    @Config(qualifiers = "zh-rCN")
    @Test
    public void inChineseTheLocationIsPickedByProvinceAndCity() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        account.profile.put("province", "上海");
        account.profile.put("city", "浦东新区");
        open();
        assertEquals("上海-浦东新区", text(R.id.tv_location));
        click(R.id.layout_location);
        assertTrue(profile.getSupportFragmentManager().findFragmentByTag("location") instanceof CityPickerDialog);
    }

    @Config(qualifiers = "zh-rCN")
    @Test
    public void inChineseAProfileWithNoProvinceYetAsksForTheLocation() throws Exception {
        BackendServer.Account account = HomeBackend.signIn();
        open();
        ((TextView) profile.findViewById(R.id.tv_name)).setText("Bo");
        click(R.id.rb_male);
        // Without a province, the Chinese screen stops at the location tip and saves no province.
        click(R.id.btn_ok);
        assertEquals(profile.getString(R.string.select_location_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(account.profile.containsKey("province"));
    }
}
