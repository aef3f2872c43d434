package de.caldalix.espanol;

/**
 * Help page: how to use the screens, the permissions the app asks for and the backup folder.
 */
public class hilfeApp extends InfoActivity {

    @Override
    protected int layout() {
        return R.layout.activity_hilfe_app;
    }
}
