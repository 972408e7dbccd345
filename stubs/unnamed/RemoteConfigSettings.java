/*
 * Stand-in for Firebase Remote Config's settings (see RemoteConfig): holds the developer-mode
 * flag, which callers read to choose a cache expiration of 0.
 */
package unnamed;

public class RemoteConfigSettings {
    private final boolean developerModeEnabled;

    private RemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    public static class Builder {
        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(developerModeEnabled);
        }
    }
}
