/*
 * Loads one verb pair from caldalix_verben into two edit fields, then writes changes back or
 * removes the row. onCreate looks up the row by VerbenTableActivity.strIDausDatabase, fills the
 * German and Spanish fields and keeps the _id in a hidden field that every later statement binds.
 * A single click listener then acts on whichever button was pressed. Save runs an UPDATE and keeps
 * the screen open. Delete asks for confirmation first, and both a confirmed delete and cancel
 * close the screen and click SuchVerbenActivity's static search button.
 */
package de.caldalix.espanol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Edit screen for one row of caldalix_verben. The row is chosen by the id that VerbenTableActivity
 * keeps in strIDausDatabase. It can be saved or deleted here.
 */
public class editVerbenActivity extends AppCompatActivity {

    Context myContext = null;
    Cursor myCursor = null;
    DB_Helper dbHelper;
    Button bnSpeichern = null;
    Button bnDelete = null;
    Button bnC = null;
    EditText textDE = null;
    EditText textSP = null;
    EditText textID = null;
    View view;


    /**
     * One listener serves all three buttons and tells them apart by object reference, so each
     * click matches at most one branch.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == bnC){
                // finish() only asks for the screen to close; the line after it still runs within
                // this click.
                finish();
                // After closing, this fires the click handler of SuchVerbenActivity's static
                // search button.
                SuchVerbenActivity.bnSearchVerb.performClick();
            }

            if (v == bnDelete){


                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);

                builder.setTitle("Bestätigen Sie das Löschen des Datensatzes!");

                builder.setMessage("Mit 'Ja' bestätigen Sie das Löschen des Datensatzes aus der Datenbank! Sind Sie sicher?");

                // Not cancelable, so back or a tap outside cannot dismiss the dialog; the user has
                // to answer Ja or Nein.
                builder.setCancelable(false);

                builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Uses the helper from onCreate unless a save has replaced it since.
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // The _id comes from the hidden textID field that onCreate filled, and it
                        // is bound as a parameter, not joined into the SQL text.
                        db.execSQL("DELETE FROM  caldalix_verben WHERE _id = ?;", new Object[]{textID.getText().toString()});

                        db.close();
                        Toast.makeText(myContext,"Datensatz gelöscht!",Toast.LENGTH_LONG).show();
                        finish();
                        SuchVerbenActivity.bnSearchVerb.performClick();
                    }
                });

                builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Nein only reports that nothing changed; the edit screen stays open.
                        Toast.makeText(myContext,"Der Datensatz wurde nicht gelöscht!",Toast.LENGTH_LONG).show();

                    }
                });

                builder.show();



            }


            if (v == bnSpeichern){

                // A new helper is built on every save, always for caldalix_verben, so delete later
                // reuses the table this one opened.
                dbHelper = new DB_Helper(myContext,"caldalix_verben");
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Arguments bind in the order spanisch, deutsch, _id. execSQL returns no row
                // count, so the success toast below appears even when no row had this _id.
                db.execSQL("UPDATE caldalix_verben SET " + "spanisch = ?, deutsch = ? WHERE _id = ?;",
                        new Object[]{textSP.getText().toString(), textDE.getText().toString(), textID.getText().toString()});
                db.close();
                // Unlike delete and cancel, saving leaves the screen open and does not click the
                // search button.
                Toast.makeText(myContext,"Datensatz erfolgreich gespeichert!",Toast.LENGTH_LONG).show();

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_vokabeln);

        view = this.findViewById(android.R.id.content);
        myContext = this;
        textDE = findViewById(R.id.editTextDE);
        textSP = findViewById(R.id.editTextSP);
        textID = findViewById(R.id.editTextID);
        // The _id field is never shown; it only carries the key for the save and delete
        // statements.
        textID.setVisibility(View.INVISIBLE);
        bnSpeichern = findViewById(R.id.bnSaveData);
        bnDelete = findViewById(R.id.bnDeleteData);
        bnC = findViewById(R.id.bnCancelData);

        bnSpeichern.setOnClickListener(myClickListener);
        bnDelete.setOnClickListener(myClickListener);
        bnC.setOnClickListener(myClickListener);

        dbHelper = new DB_Helper(this,"caldalix_verben");

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // String.valueOf turns the stored id into the single bound argument of the query.
        myCursor = db.rawQuery("SELECT * FROM caldalix_verben WHERE _id = ?",
                new String[]{String.valueOf(VerbenTableActivity.strIDausDatabase)});
        String strID = "";
        String strSP = "";
        String strDE = "";

        // If no row matches, nothing is filled in and textID keeps no id, which save and delete
        // would later bind as the key; if several rows matched, the last one would remain in the
        // fields.
        if (myCursor.moveToFirst()) {
            do {

                // These indexes rely on SELECT * returning the columns in table order _id,
                // deutsch, spanisch.
                strID = myCursor.getString(0);
                strSP = myCursor.getString(2);
                strDE = myCursor.getString(1);
                textDE.setText(strDE);
                textSP.setText(strSP);
                textID.setText(strID);

            } while (myCursor.moveToNext());
        }
        // Cursor and database are closed right after loading, so each button later opens its own
        // handle.
        myCursor.close();

        db.close();

    }

    //Menuaufbau
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //Menü Options
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only back_close closes the screen; the method returns true for every item, marking any
        // selection as handled.
        if (id == R.id.back_close) {
            finish();


        }

        return true;
    }

}
