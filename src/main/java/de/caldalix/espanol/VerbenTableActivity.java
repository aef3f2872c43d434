/*
 * Searches the verb table for entries whose German or Spanish text begins with the word stored in
 * SuchVerbenActivity, and shows them as a striped table below a grey header row. onCreate copies
 * the search word, sets the status line and calls fillTable. fillTable queries the database,
 * handles the empty and single-hit cases, and builds one row per hit through fillRow. Each row
 * keeps its record id in a hidden third cell. The "Zeigen" button and the long-press listener read
 * that cell and store the id in strIDSelected or strIDausDatabase before starting the next screen.
 */
package de.caldalix.espanol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Lists verbs from table caldalix_verben whose German or Spanish text starts with the search word
 * taken from SuchVerbenActivity. "*" lists every row. Exactly one hit skips the list and opens the
 * conjugation screen directly.
 */
public class VerbenTableActivity extends AppCompatActivity {
    Context context;
    /**
     * Copied from SuchVerbenActivity in onCreate. "*" lists every row; any other value is used as
     * a prefix.
     */
    public static String strSuchWort;
    public static String selectedID,strIDSelected,strIDausDatabase;
    DB_Helper myDB;
    View view;
    TableLayout tableLayout = null;
    TableRow tableRow = null;
    TextView t1 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_vokabel);
        view = this.findViewById(android.R.id.content);
        context = this;
        strSuchWort = SuchVerbenActivity.strSuchWort;
        t1 = findViewById(R.id.textView15);
        t1.setText("Suchwort : "+strSuchWort);

        tableLayout = findViewById(R.id.myTable);

        fillTable();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu_back; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back_close) {
            finish();
        }
        // Returns true for every item, so the event is consumed even when it is not the back item.
        return true;
    }

    public void fillTable() {
        // The helper is kept in myDB because the empty-table dialog calls makeNewEntriesVerben on
        // it after this method has returned.
        myDB = new DB_Helper(this,"caldalix_verben");
        SQLiteDatabase myDB_1 = myDB.getReadableDatabase();

        // Prefix match: "hab" becomes "hab%" and matches "haben", while "*" becomes "%", which
        // matches every non-null value. The pattern is passed as bound arguments, but a "%" or "_"
        // typed into the search word still acts as a LIKE wildcard.
        String suchmuster = strSuchWort + "%";
        if(strSuchWort.equals("*")){
            suchmuster = "%";
        }
        Cursor cursor1 = myDB_1.rawQuery("SELECT * FROM caldalix_verben WHERE deutsch LIKE ? OR spanisch LIKE ? order by deutsch asc",
                new String[]{suchmuster, suchmuster});
        int i1 = cursor1.getCount();
        // A single hit skips the list: the id from column 0 goes into strIDSelected and the
        // conjugation screen is started. finish() does not return from this method, so execution
        // continues into the list branch below and the cursor is still closed at the end.
        if(i1 == 1) {
            cursor1.moveToFirst();
            strIDSelected = Integer.toString(cursor1.getInt(0));
            Intent intent = new Intent(VerbenTableActivity.this, TableKonjunktionActivity.class);
            startActivity(intent);
            finish();
        }

        // No rows: for "*" the table itself is empty, so the user is offered default data in a
        // dialog that cannot be cancelled. For any other word only the status line changes.
        if(i1 == 0) {
            if(strSuchWort.equals("*")){
                t1.setText("Die Datenbank enthält keine Daten!");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Die Datenbank enthält keine Daten!");
                builder.setMessage("Möchten Sie die leere Datenbank mit 'Default-Daten' füllen?");
                builder.setCancelable(false);
                builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After the defaults are written, this screen closes and the search button
                        // on SuchVerbenActivity is clicked again, which repeats the search.
                        myDB.makeNewEntriesVerben();
                        Toast.makeText(context,"Datenbank wurde mit Defaultwerten gefüllt!",Toast.LENGTH_LONG).show();
                        finish();
                        SuchVerbenActivity.bnSearchVerb.performClick();
                    }
                });
                builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
            }else{
                t1.setText("Suchwort ´"+strSuchWort+"´" +" existiert nicht!");
            }
        }else{
            // The header's third cell is empty with text size 0, so it occupies the same column as
            // the hidden id cells of the data rows. Columns 0 and 1 are stretched to share the
            // width.
            tableLayout = findViewById(R.id.myTable);

            TextView tv1= new TextView(this);
            tv1.setBackgroundColor(Color.GRAY);
            tv1.setTextSize(24);
            tv1.setTextColor(Color.WHITE);

            TextView tv2= new TextView(this);
            tv2.setBackgroundColor(Color.GRAY);
            tv2.setTextSize(24);
            tv2.setTextColor(Color.WHITE);

            TextView tv5 = new TextView(this);
            tv5.setBackgroundColor(Color.GRAY);
            tv5.setTextSize(0);
            tv5.setTextColor(Color.WHITE);

            tv1.setText("Deutsch");
            tv2.setText("Español");
            tv5.setText("");
            tv1.setGravity(Gravity.CENTER);
            tv2.setGravity(Gravity.CENTER);

            tableRow= new TableRow(this);
            tableRow.addView(tv1);
            tableRow.addView(tv2);
            tableRow.addView(tv5);

            tableLayout.setColumnStretchable(0,true);
            tableLayout.setColumnStretchable(1,true);

            tableRow.setBackgroundColor(Color.GRAY);
            // getLayoutParams returns null until a view has a parent. After addView the cell holds
            // TableRow.LayoutParams, a subclass of LinearLayout.LayoutParams, so this cast and the
            // margin changes must come after the row is built.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv1.getLayoutParams();
            params.setMargins(10, 10, 10, 10);
            tv1.setLayoutParams(params);
            tv1.setPadding(10, 10, 10, 10);

            params = (LinearLayout.LayoutParams) tv2.getLayoutParams();
            params.setMargins(10, 10, 10, 10);
            tv2.setLayoutParams(params);
            tv2.setPadding(10, 10, 10, 10);

            params = (LinearLayout.LayoutParams) tv5.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            tv5.setLayoutParams(params);
            tv5.setPadding(0, 0, 0, 0);

            tableLayout.addView(tableRow);

            if (cursor1.moveToFirst()) {
                int counter = 0;

                do {
                    TableRow row = new TableRow(this);
                    // Columns are read by position from SELECT *: 0 id, 1 German, 2 Spanish.
                    String buch_id = cursor1.getString(0),
                            Vokabel_Deutsch = cursor1.getString(1),
                            Vokabel_Spanisch = cursor1.getString(2);
                    // Odd rows (counter 1, 3, ...) get green rgb(155, 211, 90) and even rows get
                    // white, so the first data row is white. fillRow repeats the same test so the
                    // cell backgrounds match the row.
                    if(counter%2!=0) {
                        row.setBackgroundColor(Color.rgb(155, 211, 90));
                    }else{
                        row.setBackgroundColor(Color.WHITE);
                    }
                    fillRow(row,counter,buch_id, Vokabel_Deutsch,Vokabel_Spanisch);
                    tableLayout.addView(row);
                    counter++;
                } while (cursor1.moveToNext());
                // The count is appended for "*" or for more than one hit. With exactly one hit
                // nothing is added, because that path has already opened the conjugation screen.
                String strStatus = "Suchwort: '"+strSuchWort+"'   ";
                if(strSuchWort.equals("*")) {
                    strStatus += "gef. Worte:"+i1;
                }else if(i1 != 1){
                    strStatus += "Anzahl=" + i1;
                }
                t1.setText(strStatus);
            }
        }
        // Reached on every path, including the single-hit and empty cases.
        cursor1.close();
        myDB_1.close();
    }


    /**
     * On a long press the row turns yellow, its two text cells turn red, and the id from child 2
     * is stored in strIDausDatabase. "Ja" opens the verb editor, clears the table and closes this
     * screen. "Nein" closes it and clicks SuchVerbenActivity's search button again. Only data rows
     * get this listener, so child 2 is always the id cell built by fillRow.
     */
    private View.OnLongClickListener tablerowOnClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            TableRow row=(TableRow) view;
            row.setBackgroundColor(Color.YELLOW);
            TextView thirdColumn = (TextView) row.getChildAt(2);
            TextView secondColumn = (TextView) row.getChildAt(1);
            TextView firstColumn = (TextView) row.getChildAt(0);
            secondColumn.setTextColor(Color.RED);
            firstColumn.setTextColor(Color.RED);
            strIDausDatabase = thirdColumn.getText().toString();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Selektierten Datensatz bearbeiten?");
            builder.setMessage("Möchten Sie den ausgewählten Eintrag\r\n\r\n"+firstColumn.getText()+" / "+secondColumn.getText()+"\r\n\r\nbearbeiten?");
            builder.setCancelable(false);
            builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(VerbenTableActivity.this, editVerbenActivity.class);
                    startActivity(intent);
                    tableLayout.removeAllViews();
                    finish();
                }
            });
            builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    SuchVerbenActivity.bnSearchVerb.performClick();
                }
            });
            builder.show();


            return true;
        }
    };


    /**
     * Builds one data row with four children in a fixed order: German text, Spanish text, hidden
     * id, and the "Zeigen" button. The long-press listener depends on the id sitting at child
     * index 2.
     */
    public void fillRow(TableRow tableRow,int counthis, String buch_id, String vok_de, String vok_es){
        TextView tv1= new TextView(this);
        if(counthis%2!=0) {
            tv1.setBackgroundColor(Color.rgb(155, 211, 90));
        }else{
            tv1.setBackgroundColor(Color.WHITE);
        }
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(16);
        tv1.setText(vok_de);

        TextView tv2= new TextView(this);
        if(counthis%2!=0) {
            tv2.setBackgroundColor(Color.rgb(155, 211, 90));
        }else{
            tv2.setBackgroundColor(Color.WHITE);
        }
        tv2.setTextColor(Color.BLACK);
        tv2.setTextSize(16);
        tv2.setText(vok_es);

        // invisible column holding the record id
        TextView tv5 = new TextView(this);
        tv5.setTextSize(0);
        // Clicking "Zeigen" stores this row's id in strIDSelected and opens the conjugation
        // screen. On this path the list screen stays open underneath.
        Button btn = new Button(this);
        btn.setText("Zeigen");
        btn.setMaxWidth(10);
        btn.setTextSize(12);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                strIDSelected = tv5.getText().toString();
                Intent intent = new Intent(VerbenTableActivity.this, TableKonjunktionActivity.class);
                startActivity(intent);
            }
        });


        // The text colour equals the background colour, and with text size 0 and width 0 the id
        // stays unseen while getText can still read it.
        if(counthis%2!=0) {
            tv5.setBackgroundColor(Color.rgb(155, 211, 90));
            tv5.setTextColor(Color.rgb(155, 211, 90));
        }else{
            tv5.setBackgroundColor(Color.WHITE);
            tv5.setTextColor(Color.WHITE);
        }
        tv5.setText(buch_id);


        // These calls replace the earlier texts: tv1 ends up with the Spanish word and tv2 with
        // the German one. tv2 is added first, so the visible order is German then Spanish,
        // matching the header.
        tv1.setText(vok_es);
        tv2.setText(vok_de);

        tableRow.addView(tv2);
        tableRow.addView(tv1);
        tableRow.addView(tv5);
        tableRow.addView(btn);

        tableRow.setOnLongClickListener(tablerowOnClickListener);
        tableRow.setClickable(true);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv1.getLayoutParams();
        params.setMargins(5, 5, 5, 5);

        params = (LinearLayout.LayoutParams) tv1.getLayoutParams();
        params.setMargins(5, 5, 5, 5);
        tv1.setLayoutParams(params);
        tv1.setPadding(5, 5, 5, 5);

        params = (LinearLayout.LayoutParams) tv2.getLayoutParams();
        params.setMargins(5, 5, 5, 5);
        tv2.setLayoutParams(params);
        tv2.setPadding(5, 5, 5, 5);

        params = (LinearLayout.LayoutParams) tv5.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        tv5.setLayoutParams(params);
        tv5.setWidth(0);
        tv5.setPadding(0, 0, 0, 0);


    }


}
