package lib.common.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

// The app's saved settings: the language its screens are shown in ("en" or "my")
public class AppInitializer {
    private final SharedPreferences preferences;

    public AppInitializer(Context context) {
        preferences = context.getSharedPreferences("mmluck_settings", Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return preferences.getString("language", "en");
    }

    public void saveLanguage(String language) {
        preferences.edit().putString("language", language).apply();
    }
}
