/*
 * Reads, writes and clears a login token stored under the key "token" in the private "user"
 * SharedPreferences. A TokenStore is made through TokenStoreBuilder: withContext must be called
 * before build, because every method reads builder.preferences, and withToken supplies the value
 * that saveToken writes. Writes use apply, so they are committed in the background.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {
    TokenStoreBuilder builder;
    public TokenStore(TokenStoreBuilder builder){
        this.builder = builder;
    }

    public void clearToken(){
        SharedPreferences.Editor editor = builder.preferences.edit();
        // Writes an empty string instead of removing the key, so getToken returns "" both after
        // clearing and when nothing was ever stored.
        editor.putString("token","");
        editor.apply();
    }

    public static class TokenStoreBuilder {
        private SharedPreferences preferences;
        private String token;

        public TokenStoreBuilder withContext(Context context) {
            preferences =  context.getSharedPreferences("user", Context.MODE_PRIVATE);
            return this;
        }

        public TokenStoreBuilder withToken(String token) {
            this.token = token;
            return this;
        }

        public TokenStore build() {
            return new TokenStore(this);
        }
    }

    public String getToken() {
        return builder.preferences.getString("token","");
    }

    /**
     * Stores the token given to withToken when the store was built.
     */
    public void saveToken() {
        SharedPreferences.Editor editor = builder.preferences.edit();
        editor.putString("token",builder.token);
        editor.apply();
    }
}
