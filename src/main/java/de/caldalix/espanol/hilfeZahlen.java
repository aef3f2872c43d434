package de.caldalix.espanol;

/**
 * Help page: the Spanish number words with their values.
 */
public class hilfeZahlen extends InfoActivity {

    @Override
    protected int layout() {
        return R.layout.activity_hilfe_zahlen;
    }
}
