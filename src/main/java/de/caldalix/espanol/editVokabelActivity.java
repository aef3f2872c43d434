/*
 * Loads one vocabulary pair from caldalix_vokabeln by VokabelTableActivity.strIDausDatabase, shows
 * German and Spanish in edit fields and keeps the _id hidden in textID for the later UPDATE or
 * DELETE. One click listener handles all three buttons. Saving keeps the screen open, while a
 * confirmed delete or cancel finishes the screen and clicks SuchVokabelActivity.bnSearch, a static
 * button of that activity.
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
 * Edit screen for one row of caldalix_vokabeln. The row is picked by
 * VokabelTableActivity.strIDausDatabase and saved or deleted by its _id.
 */
public class editVokabelActivity extends AppCompatActivity {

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
     * Buttons are told apart by reference comparison, so at most one branch runs per click.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == bnC){
                // finish() does not end this method, so the search button is still clicked in the
                // same call.
                finish();
                SuchVokabelActivity.bnSearch.performClick();
            }

            if (v == bnDelete){


                AlertDialog.Builder builder = new AlertDialog.Builder(myContext);

                builder.setTitle("Bestätigen Sie das Löschen des Datensatzes!");

                builder.setMessage("Mit 'Ja' bestätigen Sie das Löschen des Datensatzes aus der Datenbank! Sind Sie sicher?");

                // With cancel disabled, only Ja or Nein can close the dialog.
                builder.setCancelable(false);

                builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // dbHelper is the one from onCreate unless a save has replaced it; both
                        // open caldalix_vokabeln.
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // Deletes by the _id held in the hidden textID field, passed as a bound
                        // argument.
                        db.execSQL("DELETE FROM  caldalix_vokabeln WHERE _id = ?;", new Object[]{textID.getText().toString()});

                        db.close();
                        Toast.makeText(myContext,"Datensatz gelöscht!",Toast.LENGTH_LONG).show();
                        finish();
                        SuchVokabelActivity.bnSearch.performClick();
                    }
                });

                builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        // Declining only shows a toast; the row and the screen stay as they are.
                        Toast.makeText(myContext,"Der Datensatz wurde nicht gelöscht!",Toast.LENGTH_LONG).show();

                    }
                });

                builder.show();



            }


            if (v == bnSpeichern){

                // The helper is rebuilt per save, always naming caldalix_vokabeln, and later deletes
                // use it.
                dbHelper = new DB_Helper(myContext,"caldalix_vokabeln");
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Bound in the order spanisch, deutsch, _id. Since execSQL gives no row count, the
                // success toast shows even if the _id matched nothing.
                db.execSQL("UPDATE caldalix_vokabeln SET " + "spanisch = ?, deutsch = ? WHERE _id = ?;",
                        new Object[]{textSP.getText().toString(), textDE.getText().toString(), textID.getText().toString()});
                db.close();
                // Saving neither closes the screen nor refreshes the search list.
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
        // textID stays hidden and serves only as storage for the row key.
        textID.setVisibility(View.INVISIBLE);
        bnSpeichern = findViewById(R.id.bnSaveData);
        bnDelete = findViewById(R.id.bnDeleteData);
        bnC = findViewById(R.id.bnCancelData);

        bnSpeichern.setOnClickListener(myClickListener);
        bnDelete.setOnClickListener(myClickListener);
        bnC.setOnClickListener(myClickListener);

        dbHelper = new DB_Helper(this,"caldalix_vokabeln");

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        myCursor = db.rawQuery("SELECT * FROM caldalix_vokabeln WHERE _id = ?",
                new String[]{String.valueOf(VokabelTableActivity.strIDausDatabase)});
        String strID = "";
        String strSP = "";
        String strDE = "";

        // With no matching row the fields stay unfilled and textID holds no id; with several rows
        // the last one read would stay in the fields.
        if (myCursor.moveToFirst()) {
            do {

                strID = myCursor.getString(0);
                // Here column 1 is read as the Spanish text and column 2 as the German text, the
                // reverse of the indexes the verb edit screen uses for its table.
                strSP = myCursor.getString(1);
                strDE = myCursor.getString(2);
                textDE.setText(strDE);
                textSP.setText(strSP);
                textID.setText(strID);

            } while (myCursor.moveToNext());
        }
        // Everything is closed after loading, so save and delete each open the database again.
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

        // Only back_close finishes the screen; true is returned for every item, so any selection
        // counts as handled.
        if (id == R.id.back_close) {
            finish();


        }

        return true;
    }

}
