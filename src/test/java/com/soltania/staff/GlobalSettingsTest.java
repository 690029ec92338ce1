/*
 * Checks that the language and the saved login outlast a restart. It calls launch twice, and each
 * call clears the settings singleton and starts the app anew. It also checks that the default
 * language follows the device locale.
 */
package com.soltania.staff;

import static com.soltania.stafftest.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.soltania.staff.util.BaseApplication;
import com.soltania.staff.util.Enums;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GlobalSettingsTest {

    @Test
    public void languageIsAppliedAndUsedOnTheNextStart() throws Exception {
        launch();
        bridge().setLanguage("sv");
        assertEquals(Enums.Language.SWEDISH, BaseApplication.getInstance().getCurrentLanguageEnum());
        assertEquals("sv", main.getResources().getConfiguration().locale.getLanguage());

        // The second launch reads the settings anew, so lang=sv in the start URL has to come from
        // what was stored.
        launch();
        assertEquals("https://app.example?lang=sv", lastUrl());
    }

    @Test
    public void savedLoginIsKeptAcrossARestartAndSentToAppLinks() throws Exception {
        launch();
        bridge().saveEncryptedLoginUser("abc");

        launch();
        assertEquals("abc", GlobalSettings.getInstance().getEncryptedCredentials());
        // The saved credentials are appended as the cre parameter. This URL has no query yet, so
        // it starts with a question mark.
        main.openBrowserActivity("https://app.example/report");
        assertEquals("https://app.example/report?cre=abc", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void defaultLanguageIsNorwegianOnlyInNorway() {
        Locale.setDefault(new Locale("nb", "NO"));
        // A Norwegian locale gives "no", while a Swedish locale still gives "en", not "sv".
        assertEquals("no", new GlobalSettings().getCurrentLang());
        Locale.setDefault(new Locale("sv", "SE"));
        assertEquals("en", new GlobalSettings().getCurrentLang());
    }
}
