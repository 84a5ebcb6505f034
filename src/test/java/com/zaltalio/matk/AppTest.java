/*
 * Checks under Robolectric that the app's built resources match what it declares: manifest label,
 * icon and theme, theme colour attributes, splash, system UI and dev server values, and the
 * launcher icon layers. A final sweep confirms every generated R id maps back to its own type and
 * name. Each test reads from one shared Application and its Resources and sets no state that
 * another test depends on.
 */
package com.zaltalio.matk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void startsWithItsLabelIconAndTheme() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("matk", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void bothThemesCarryTheAppColoursAndSplashShowsItsBackground() {
    // getResourceId indexes 0 to 3 below follow this array order, so reordering it breaks every
    // check.
    int[] attrs = {android.R.attr.colorPrimary, android.R.attr.colorPrimaryDark,
        android.R.attr.editTextBackground, android.R.attr.windowBackground};
    for (int theme : new int[] {R.style.AppTheme, R.style.Theme_App_SplashScreen}) {
      TypedArray a = new ContextThemeWrapper(app, theme).obtainStyledAttributes(attrs);
      assertEquals(R.color.colorPrimary, a.getResourceId(0, 0));
      assertEquals(R.color.colorPrimaryDark, a.getResourceId(1, 0));
      assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(2, 0));
      // Only the splash theme is required to set windowBackground, so AppTheme's value is not
      // checked.
      if (theme == R.style.Theme_App_SplashScreen) {
        assertEquals(R.color.splashscreen_background, a.getResourceId(3, 0));
      }
      // Recycling once per loop pass returns the array after all four reads are done.
      a.recycle();
    }
  }

  @Test
  public void splashAndSystemUiSettingsReadAsSet() {
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("automatic", res.getString(R.string.expo_system_ui_user_interface_style));
  }

  @Test
  public void devServerIsThisMachine() {
    // The string and integer are joined, so "localhost" plus 8081 gives "localhost:8081".
    assertEquals("localhost:8081", res.getString(R.string.react_native_dev_server_ip)
        + ":" + res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void launcherIconHasIconBackgroundBehindItsForeground() {
    AdaptiveIconDrawable icon = (AdaptiveIconDrawable) app.getDrawable(R.mipmap.ic_launcher);
    // A background layer that is not a ColorDrawable fails the test with a ClassCastException.
    assertEquals(res.getColor(R.color.iconBackground, null),
        ((ColorDrawable) icon.getBackground()).getColor());
  }

  @Test
  public void everyFieldOfRNamesItsResourceAndEachFileOpens() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        // Passing null works because R's nested fields are static.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Entry names may hold dots that R field names turn into underscores, so
        // "Theme.App.SplashScreen" matches Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        if (type == R.drawable.class || type == R.mipmap.class || type == R.raw.class) {
          // openRawResource throws if the file cannot be opened, and try-with-resources closes the
          // stream.
          try (InputStream in = res.openRawResource(id)) {
            in.available();
          }
        }
      }
    }
  }
}
