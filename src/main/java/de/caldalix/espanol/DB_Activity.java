/*
 * Lets the user pick one of two local SQLite databases from a spinner and then export it to,
 * import it from, merge rows from, or reset it, using external storage's public "shared" directory
 * as the backup location. The spinner listener fills the shared fields savingFile, strTableName
 * and pathToDatabase, and every radio and start-button handler checks savingFile before acting, so
 * a database must be chosen first. The start button opens a confirmation dialog for the checked
 * radio, and only the positive answer runs startExport, startImport, startInsert or the reset in
 * confirmDelete. Export and import copy the database file byte for byte, while insert reads rows
 * from the backup with SQL and adds those whose Spanish and German pair is not yet present
 * locally. Status and errors go to a colored HTML text view through setStatusText.
 */
package de.caldalix.espanol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DB_Activity extends AppCompatActivity
{
    /**
     * The start button stays disabled until a database is chosen and one of the four radio buttons
     * is checked; several handlers below switch it on and off again.
     */
    Button bnDBCancel, bnDBStarten;
    RadioButton radioDBExport, radioDBImport, radioDBInsert, radioDBDelete;
    /**
     * savingFile is the backup file name in the shared directory and doubles as the "database
     * chosen" flag, because every radio and start handler acts only when it is non-null.
     * pathToSDCard is filled in by the export, import and insert methods just before use. It holds
     * the directory after export or import, but the full backup file path after insert.
     */
    String pathToSDCard, savingFile;
    /**
     * pathToDatabase is the absolute path of the app's own database file for the chosen entry. It
     * is the copy source on export and the copy target on import.
     */
    String databaseFile, pathToDatabase;
    /**
     * strTableName selects both the table queried during insert and which default rows
     * confirmDelete writes back; it is null while the spinner shows its prompt entry.
     */
    public String strTableName;
    Spinner mySpinner;
    /**
     * context holds this activity so the anonymous listeners below can build dialogs and pass it
     * on to confirmDelete.
     */
    Context context;
    TextView textStatus;


    /**
     * Request code handed to requestPermissions to tag the storage permission request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read and write access are requested together, although verifyStoragePermissions checks only
     * the write permission before asking.
     */
    private static String[] PERMISSIONS_STORAGE =
            {
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };


    /**
     * Wires the spinner, radio buttons and buttons, then disables what cannot run. Without a
     * granted write permission the activity finishes, and without mounted external storage export,
     * import and insert are switched off.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_vokabeln);

        context = this;

        // *** Referenzen ermitteln
        radioDBExport = findViewById(R.id.radioDBExport);
        radioDBImport = findViewById(R.id.radioDBImport);
        radioDBInsert = findViewById(R.id.radioDBInsert);
        radioDBDelete = findViewById(R.id.radioDBDelete);
        bnDBStarten   = findViewById(R.id.bnDBStarten);
        bnDBCancel    = findViewById(R.id.bnDBCancel);
        mySpinner     = findViewById(R.id.spinner);
        textStatus    = findViewById(R.id.txtStatus);


        // Anfangswerte setzen
        databaseFile   = null;
        // All selection state starts out empty, so the savingFile != null checks in the handlers
        // block every action until the spinner reports a database.
        savingFile     = null;
        pathToDatabase = null;
        strTableName   = null;

        // --- Buttons ausblenden bis ein Spinnereinträg ausgewählt wurde

        bnDBStarten.setEnabled(false);
        // The status line starts hidden, but setStatusText makes the view visible again even for
        // an empty string; it hides the empty text only by giving it a text size of 0.
        textStatus.setVisibility(View.INVISIBLE);
        setStatusText(true, "");

        // Create an ArrayAdapter using the string array and a default spinner layout:
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.dataBaseSpinner, R.layout.my_spinner);

        // Specify the layout to use when the list of choices appears:
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner:
        mySpinner.setAdapter(adapter);

        // Each spinner change recomputes the selection fields and which radio buttons are usable.
        // The checked state of the radios survives a switch between the two databases.
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {


            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                String selectedItem = parent.getItemAtPosition(pos).toString();

                //----------------------------------------------------------------------------------
                // Wenn kein Auswahleintrag ("Wählen Sie ... ") aktiviert wurde, so wird
                // der Startbutton deaktiviert. Sobald ein entsprechender Spinnereintrag
                // ausgewählt wurde, aktiviert sich der Knopf


                if (pos == 0)
                {
                    // Position 0 is the prompt entry. Clearing savingFile and unchecking and
                    // disabling every radio turns all later handlers into no-ops until a real
                    // database is picked.
                    bnDBStarten.setEnabled(false);
                    savingFile = null;
                    strTableName = null;
                    pathToDatabase = null;

                    radioDBDelete.setChecked(false);
                    radioDBExport.setChecked(false);
                    radioDBImport.setChecked(false);
                    radioDBInsert.setChecked(false);

                    radioDBDelete.setEnabled(false);
                    radioDBExport.setEnabled(false);
                    radioDBImport.setEnabled(false);
                    radioDBInsert.setEnabled(false);
                }
                else
                {
                    // Positions 1 and 2 differ only in the name stem they assign. Delete is always
                    // enabled because it works on the local database, while the other three need
                    // mounted external storage.
                    if (pos == 1)
                    {
                        bnDBStarten.setEnabled(true);
                        savingFile = "caldalix_vokabeln.db";
                        strTableName = "caldalix_vokabeln";
                        // The table name, the backup file name and the database file name share
                        // one stem. For example, pos 1 reads
                        // "/data/data/de.caldalix.espanol/databases/caldalix_vokabeln" and backs it up
                        // as "caldalix_vokabeln.db".
                        pathToDatabase = getDatabasePath("caldalix_vokabeln").getPath();

                        radioDBDelete.setEnabled(true);
                        // checkForSD is queried again on every selection, so storage that was
                        // unmounted after onCreate still disables export, import and insert here.
                        radioDBExport.setEnabled(checkForSD());
                        radioDBImport.setEnabled(checkForSD());
                        radioDBInsert.setEnabled(checkForSD());
                    }


                    if (pos == 2)
                    {
                        bnDBStarten.setEnabled(true);
                        savingFile = "caldalix_verben.db";
                        strTableName = "caldalix_verben";
                        pathToDatabase = getDatabasePath("caldalix_verben").getPath();

                        radioDBDelete.setEnabled(true);
                        radioDBExport.setEnabled(checkForSD());
                        radioDBImport.setEnabled(checkForSD());
                        radioDBInsert.setEnabled(checkForSD());
                    }
                }

                //----------------------------------------------------------------------------------
                // Stellt sicher, dass auch bei einem Datenbankwechsel der Button "bnDBStarten"
                // erst aktiv wird, wenn auch einer der Radiobuttons ausgewählt wurde


                if (checkSelections() && (pos != 0))
                {
                    // This decision overrides the setEnabled(true) above, so after picking a
                    // database the button is usable only if a radio is already checked. For
                    // example, switching from pos 1 with Export checked to pos 2 keeps Export
                    // checked and leaves the button enabled, while a first pick with no radio
                    // checked leaves it disabled.
                    bnDBStarten.setEnabled(true);
                }
                else
                {
                    bnDBStarten.setEnabled(false);
                }


                // The toast names the chosen spinner entry, or asks for a choice when the prompt
                // entry is selected.
                if ( pos != 0 )
                {
                    Toast.makeText(parent.getContext(), "Ausgewählt: " + selectedItem, Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(parent.getContext(), "Wählen Sie eine Datenbank aus", Toast.LENGTH_LONG).show();
                }

            }

            // Only savingFile is cleared here, which is enough to make the radio and start
            // handlers do nothing.
            public void onNothingSelected(AdapterView<?> parent)
            {
                savingFile = null;
                bnDBStarten.setEnabled(false);
            }
        });


        /* Bestehen nur eingeschränkte Schreib-, Leseberechtigungen, wird die Activity beendet */
        int permission = verifyStoragePermissions(this);

        // Any value other than PERMISSION_GRANTED finishes the activity at once. The request
        // started in verifyStoragePermissions does not keep the activity open while the user
        // answers.
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            // finish() only schedules the activity to close; onCreate carries on and still
            // installs the listeners below.
            Toast.makeText(this, "Keine Schreib-/Leseberechtigung erteilt.\r\nFunktion kann nicht ausgeführt werden.\r\nLies die Hilfe!", Toast.LENGTH_LONG ).show();
            finish();
        }


        /***************************************************************************************
         * RadioButton ist "Export" */
        radioDBExport.setOnClickListener(new View.OnClickListener()
        {
            // The four radio listeners share one pattern: once a database is chosen, clicking a
            // checked radio re-enables the start button and clears any earlier status message.
            // This is needed because the start button disables itself after each run.
            @Override
            public void onClick(View v)
            {
                if (radioDBExport.isChecked() && (savingFile != null))
                {
                    bnDBStarten.setEnabled(true);
                    textStatus.setVisibility(View.INVISIBLE);
                    setStatusText(true, "");
                }
            }
        });

        /***************************************************************************************
         * RadioButton ist "Import" */
        radioDBImport.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (radioDBImport.isChecked() && (savingFile != null))
                {
                    bnDBStarten.setEnabled(true);
                    textStatus.setVisibility(View.INVISIBLE);
                    setStatusText(true, "");
                }
            }
        });


        /***************************************************************************************
         * RadioButton ist "Insert" */
        radioDBInsert.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (radioDBInsert.isChecked() && (savingFile != null))
                {
                    bnDBStarten.setEnabled(true);
                    textStatus.setVisibility(View.INVISIBLE);
                    setStatusText(true, "");
                }
            }
        });


        /***************************************************************************************
         * RadioButton ist "Delete" */
        radioDBDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Delete stays enabled even without external storage, so this listener can arm the
                // start button on devices where the other three radios stay disabled.
                if (radioDBDelete.isChecked() && (savingFile != null))
                {
                    bnDBStarten.setEnabled(true);
                    textStatus.setVisibility(View.INVISIBLE);
                    setStatusText(true, "");
                }
            }
        });


        /***************************************************************************************
         * Create a button listener for: bnDBStarten */
        bnDBStarten.setOnClickListener(new View.OnClickListener()
        {
            // Each of the four branches tests its own radio, so the action is picked by whichever
            // radio is checked. The actual work happens only in the positive handler of the dialog
            // that branch opens.
            public void onClick(View v)
            {
                if (radioDBExport.isChecked() && (savingFile != null))
                {
                    // The dialog is not cancelable, so it closes only through Ja or Nein.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Bestätigung zum Exportieren der Datenbank!");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Mit dem Bestätigen dieses Dialogs wird u.U. eine Sicherung der vorhandenen Datenbank überschrieben! Sind Sie sicher?")
                            .setCancelable(false)
                            .setPositiveButton("Ja", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    try
                                    {
                                        // startExport sets pathToSDCard, and the success message
                                        // reads it, so the message must be built after the call.
                                        if (startExport())
                                        {
                                            setStatusText(true, "Der Export wurde erfolgreich nach<br><br>" + pathToSDCard + "<br><br>Dateiname: " + savingFile +  "<br><br>durchgeführt!" );
                                            bnDBStarten.setEnabled( false );
                                        }
                                    }
                                    catch (IOException e)
                                    {
                                        // An IOException that escapes startExport can only come
                                        // from closing its input stream; here it is just logged.
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("Nein", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // if this button is clicked, close the dialog
                                    // box and report the cancellation
                                    Toast.makeText(getApplicationContext(), "Datenbankexport abgebrochen!", Toast.LENGTH_LONG).show();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }


                //--------------------------------------------------------------------------------------


                if (radioDBImport.isChecked() && (savingFile != null))
                {
                    // Import replaces the whole local file, while the Insert branch below only
                    // adds rows. Both read the backup named by savingFile.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Bestätigung zum Importieren der Datenbank!");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Mit dem Bestätigen dieses Dialogs wird die vorhandene Datenbank überschrieben! Sind Sie sicher?")
                            .setCancelable(false)
                            .setPositiveButton("Ja", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    try
                                    {
                                        // startImport and startInsert receive savingFile as their
                                        // file name, so the backup name always follows the spinner
                                        // choice.
                                        if (startImport( savingFile ))
                                        {
                                            setStatusText(true, "Der Import wurde erfolgreich von <br><br>" + pathToSDCard + "<br><br>durchgeführt!" );
                                            bnDBStarten.setEnabled( false );
                                        }
                                    }
                                    catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("Nein", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // if this button is clicked, close the dialog
                                    // box and report the cancellation
                                    Toast.makeText(getApplicationContext(), "Datenbankimport abgebrochen!", Toast.LENGTH_LONG).show();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }


                //--------------------------------------------------------------------------------------


                if (radioDBInsert.isChecked() && (savingFile != null))
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    // set title
                    alertDialogBuilder.setTitle("Bestätigung zum Zusammenführen von Datenbanken!");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Mit dem Bestätigen dieses Dialogs wird die vorhandene Datenbank mit den importierten Daten erweitert! Sind Sie sicher?")
                            .setCancelable(false)
                            .setPositiveButton("Ja", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    try
                                    {
                                        // startInsert shows a toast with the number of added rows
                                        // before this status text appears.
                                        if (startInsert( savingFile ))
                                        {
                                            setStatusText(true, "Einfügen von Datensätzen erfolgreich ausgeführt!");
                                            bnDBStarten.setEnabled( false );
                                        }
                                    }
                                    catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("Nein", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // if this button is clicked, close the dialog
                                    // box and report the cancellation
                                    Toast.makeText(getApplicationContext(), "Datenbank einfügen abgebrochen!", Toast.LENGTH_LONG).show();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }


                //--------------------------------------------------------------------------------------


                if (radioDBDelete.isChecked() && (savingFile != null))
                {
                    // Delete has its own confirmation dialog in confirmDelete, which also refills
                    // the database with default rows.
                    confirmDelete( context );
                }

                // The button is disabled as soon as a dialog opens, whatever the answer; clicking
                // a radio again re-enables it.
                bnDBStarten.setEnabled( false );
            }
        });


        /***************************************************************************************
         * Cancel Button wurde bnDBCancel                                                            */
        bnDBCancel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Cancel just closes the activity without touching any database.
                finish();
            }
        });


        /***************************************************************************************
         *  - Ist keine SD-Karte eingehängt, so werden der Startbutton sowie die
         *    Radiobuttons für Export, Import und Einfügen deaktiviert                          */
        if (!checkForSD())
        {
            // This runs after the spinner listener is installed. Later spinner picks call
            // checkForSD again, so these radios stay off while no storage is mounted.
            setStatusText(false, "Es ist keine SD-Karte in Ihrem Telefon installiert oder diese ist nicht eingehängt!");
            bnDBStarten.setEnabled(false);
            radioDBExport.setEnabled(false);
            radioDBImport.setEnabled(false);
            radioDBInsert.setEnabled(false);
        }

    }


    //#########################################################################################################
    //#
    //#   Menu im Titel aktivieren
    //#
    //#########################################################################################################

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_back, menu);
        // The menu_back resource supplies the back_close item handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }


    /***********************************************************************************************
     *
     * Ein Menüeintrag wurde ausgewählt
     *
     * Der Eintrag "back_close" beendet die Activity
     *
     ***********************************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.back_close)
        {
            finish();
        }

        // Every menu item is reported as handled, including items other than back_close.
        return true;
    }


    //************************************************************************************************
    //*
    //*  Check, ob eine SD Karte vorhanden ist
    //*
    //************************************************************************************************/
    private boolean checkForSD()
    {
        // Only the MEDIA_MOUNTED state counts; storage mounted read-only reports a different
        // state, so this returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }



    /* Gibt eine Statusmeldung in blauer (message = true) oder roter Schrift aus */

    private void setStatusText( boolean message, String strText )
    {
        // Messages are wrapped in an HTML font tag and rendered with Html.fromHtml, so callers can
        // pass br tags for line breaks.
        String strHtml = strText;

        // Vor Erstausgabe, verschwindet der Text einfach
        if ( strHtml.isEmpty() )
        {
            // A text size of 0 makes an empty message take no visible space while the view itself
            // stays visible.
            textStatus.setTextSize(0);
        }
        else
        {
            textStatus.setTextSize(16);
        }

        // Setzt die Schriftfarbe der Meldung
        if ( message )
        {
            // For example, setStatusText(false, "X") renders X inside a font tag with color
            // #FF0000, which shows as red.
            strHtml = "<font color=\"#0000FF\">" + strHtml + "</font>";
        }
        else
        {
            strHtml = "<font color=\"#FF0000\">" + strHtml + "</font>";
        }

        textStatus.setText(Html.fromHtml(strHtml));
        // The view is made visible on every call, even for an empty message, so the INVISIBLE set
        // by callers just before is undone at once.
        textStatus.setVisibility(View.VISIBLE);
    }


    /* Speichert die Datenbank auf die SD Karte */
    private boolean startExport() throws IOException
    {
        // Backups live in the public "shared" directory on external storage. For example, pos 1
        // exports to ".../shared/caldalix_vokabeln.db".
        pathToSDCard = Environment.getExternalStoragePublicDirectory("shared").getAbsolutePath();

        /* Erzeuge, sofern nicht vorhanden, das Verzeichnis für den Datenbankexport */
        File sdFile = new File(pathToSDCard);
        if (!sdFile.exists()) sdFile.mkdirs();


        // The target is the shared directory plus savingFile. An existing backup with that name is
        // overwritten, because the output stream is opened without append.
        File myFile = new File(pathToSDCard, savingFile);
        InputStream myInput = null;

        try
        {
            // If the database file is missing, this constructor throws and the outer catch returns
            // false without any status text.
            myInput = new FileInputStream(pathToDatabase);
            // The backup is opened (and truncated) only after the database was opened for reading.
            FileOutputStream myOutput = new FileOutputStream(myFile, false);

            try
            {
                byte[] buffer = new byte[1024];
                int length;
                // The loop copies 1024-byte chunks until read returns -1 at end of file. For
                // example, a 2500-byte database is written as 1024, 1024 and 452 bytes.
                while ((length = myInput.read(buffer)) > 0)
                {
                    myOutput.write(buffer, 0, length);
                }
                // Returning here still runs the finally below, so the backup is flushed and closed
                // before the caller shows its success message.
                return true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                setStatusText(false, "Datenbank konnte nicht gesichert werden<br><br>IO Exception (e0)!");
            }
            finally
            {
                // If flush or close throws, the exception leaves the inner try and is caught by
                // the outer catch. The method then returns false even after a complete copy.
                myOutput.flush();
                myOutput.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // The input is closed on every path; an IOException from this close is the only one
            // that leaves the method.
            if (myInput != null) myInput.close();
        }

        // This is reached only when the copy loop throws and the inner catch reports the error. A
        // successful copy returns from inside the try after the finally has flushed and closed the
        // output.
        return false;
    }


    /* Lädt eine Datenbank (abhängig von "fileName") von der SD Karte*/
    private boolean startImport( String fileName ) throws IOException
    {
        // Overwrites the local database file with the backup named by savingFile. It refuses, with
        // a red message, when either the local file or the shared directory is missing.
        pathToSDCard = Environment.getExternalStoragePublicDirectory("shared").getAbsolutePath();

        //--------------------------------------------------------------------------
        // Ermittle ob die Datenbankdatei vorhanden ist
        File databaseToWrite = new File( pathToDatabase );
        // The local file must already exist, because import replaces a database and never creates
        // the first copy.
        if ( !databaseToWrite.exists() )
        {
            setStatusText(false, "Datenbank existiert nicht !");

            return false;
        }


        //--------------------------------------------------------------------------
        // Ermittle ob das Sicherungsverzeichnis auf der SD Karte vorhanden ist
        File sdFile = new File(pathToSDCard);
        // Only the directory is checked here; a backup file missing inside it is caught later,
        // when the input stream is opened.
        if (!sdFile.exists())
        {
            setStatusText(false, "Sicherungsverzeichnis konnte nicht gefunden werden !" + sdFile.toString() );

            return false;
        }


        //--------------------------------------------------------------------------
        InputStream myInput = null;
        // A missing backup file makes the FileInputStream constructor throw, and the outer catch
        // reports it as error e1. The local database is untouched in that case because its output
        // stream has not been opened yet.
        try
        {
            // Datei wird nun geöffnet und die Datenbank importiert
            myInput = new FileInputStream(pathToSDCard + "/" + savingFile);
            // Datei wird geöffnet vorbereitet
            FileOutputStream myOutput = new FileOutputStream(databaseToWrite, false);

            try
            {
                // Same 1024-byte chunked copy as in startExport, in the opposite direction.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0)
                {
                    myOutput.write(buffer, 0, length);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                setStatusText(false, "Datenbank konnte nicht geschrieben werden<br><br>IO Exception (e0)!");
                // Returns false after the finally below has flushed and closed the output.
                return false;
            }
            finally
            {
                myOutput.flush();
                myOutput.close();
            }
        }
        catch (IOException e)
        {
            // Error e1 means the backup could not be opened or a flush or close failed; e0 means
            // the copy loop itself failed.
            e.printStackTrace();
            setStatusText(false, "Datei konnte nicht geöffnet werden <br><br>IO Exception (e1)!");
            return false;
        }
        finally
        {
            if (myInput != null) myInput.close();
        }

        // Success text is shown here with the full backup path, but the caller's own message
        // replaces it right after.
        setStatusText(true, "Datenbank wurde erfolgreich von <br><br>'" + pathToSDCard + "/" + savingFile + "'<br><br>importiert!");
        return true;

    }


    /* Fügt die Datensätze einer Datenbank (abhängig von "fileName") von der SD Karte hinzu */
    private boolean startInsert( String fileName ) throws IOException
    {
        //--------------------------------------------------------------------------
        // Es wurde eine SQL Datenbankdatei ausgewählt, mit dem Inhalt, welcher der
        // Datenbank beigefügt werden soll.
        File fileToCheck = new File(pathToDatabase);


        //--------------------------------------------------------------------------
        // Ermittle ob Ziel-Datenbankdatei vorhanden ist
        if (!fileToCheck.exists()) {
            // The message already carries a red font tag, and setStatusText wraps it in a second
            // red tag, which renders in the same color.
            setStatusText(false, "<font color=\"#FF0000\">Datenbank für Import nicht vorhanden!</font>");

            return false;
        }


        //--------------------------------------------------------------------------
        // Ermittle ob die Import-Datei auf der SD Karte vorhanden ist
        pathToSDCard = Environment.getExternalStoragePublicDirectory("shared").getAbsolutePath() + "/" + fileName;
        // Here pathToSDCard receives the full path of the backup file, not just the directory, and
        // that path is passed to openDatabase below.
        fileToCheck = new File(pathToSDCard);
        if (!fileToCheck.exists()) {
            setStatusText(false, "<font color=\"#FF0000\">Import-Datei nicht vorhanden!</font>");

            return false;
        }


        // iNewItems counts only rows that passed the duplicate check, and it decides which toast
        // appears at the end.
        int iNewItems = 0;

        //--------------------------------------------------------------------------
        // Jetzt fülle die bestehende Datenbank mit den Datensätzen der eingefügten
        SQLiteDatabase importDatabase = SQLiteDatabase.openDatabase(pathToSDCard, null, SQLiteDatabase.CREATE_IF_NECESSARY);


        // The backup is opened as a second, separate database. Rows are read from it and written
        // to the local database through the helper's writable connection.
        DB_Helper myDatabase = new DB_Helper(this, strTableName);
        // One writable connection serves both the duplicate queries and the inserts for the whole
        // loop.
        SQLiteDatabase sqLiteDatabase = myDatabase.getWritableDatabase();


        // The backup must contain a table with the same name as the local one, because this query
        // reuses strTableName.
        Cursor tableCursor = importDatabase.rawQuery("SELECT * FROM " + strTableName, null);


        String dataBaseAsText, dataBaseAsText01, dataBaseAsText02, dataBaseAsText03, dataBaseAsText04;
        String dataBaseAsText05, dataBaseAsText06, dataBaseAsText07, dataBaseAsText08;

        // tableCount is used only in the log line, as a 1-based row number.
        int tableCount = 0;

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and zero new rows are reported.
        tableCursor.moveToFirst();
        while ( !tableCursor.isAfterLast() )
        {
            tableCount += 1;


            //--------------------------------------------------------------------------
            // Übergehe die Tabelle, welche die Verben enthält
            if (strTableName.contentEquals(("caldalix_vokabeln")))
            {
                // Columns are read by position, so the backup's table must list index, Spanish,
                // German and IME in this order; column 0 is only logged.
                dataBaseAsText = tableCursor.getString(0);      // US-Index der Vokabel
                dataBaseAsText01 = tableCursor.getString(1);    // Spanisch
                dataBaseAsText02 = tableCursor.getString(2);    // Deutsch
                dataBaseAsText03 = tableCursor.getString(3);     // IME der Spanischen Vokabel


                //--------------------------------------------------------------------------
                // Prüfe, ob das Wort incl. der deutschen Übersetzung bereits in der
                // bestehenden Datenbank enthalten ist (Werte als Parameter gebunden)

                String strQuery = "SELECT spanisch, deutsch FROM caldalix_vokabeln WHERE spanisch = ? AND deutsch = ?";
                // getString returns null for a NULL column, and String.valueOf turns that into the
                // text "null", so such a row is compared against that literal text.
                Cursor testInsert = sqLiteDatabase.rawQuery(strQuery, new String[] { String.valueOf(dataBaseAsText01), String.valueOf(dataBaseAsText02) });

                //--------------------------------------------------------------------------
                // Datensatz ist noch nicht enthalten, und kann in die Tabelle geschrieben
                // werden

                if (testInsert.getCount() == 0)
                {
                    // New rows get an empty IME value instead of the backup's. Column 0 is not
                    // copied, so the row key is left to the local table.
                    sqLiteDatabase.execSQL("INSERT OR IGNORE INTO caldalix_vokabeln (spanisch, deutsch, IME) VALUES (?, ?, '')",
                            new Object[] { String.valueOf(dataBaseAsText01), String.valueOf(dataBaseAsText02) });

                    iNewItems += 1;
                }


                // The INSERTING log tag marks every backup row processed, whether or not it was
                // inserted.
                Log.d("INSERTING", "Process data " + dataBaseAsText01 + ", " + dataBaseAsText02 + ", INDEX:" + dataBaseAsText + " Zähler = " + tableCount);


                testInsert.close();
                // The cursor advances inside each table branch, so each branch has to call
                // moveToNext itself for the loop to make progress.
                tableCursor.moveToNext();
            }



            //--------------------------------------------------------------------------
            // Ist der Tabellenname "caldalix_verben", so besitzt diese Datenbank die
            // Wortliste der Verben

            if (strTableName.contentEquals("caldalix_verben"))
            {
                // For verbs the column order is index, German, Spanish, then six person forms, so
                // German comes first here, unlike in the vocabulary table.
                dataBaseAsText  = tableCursor.getString(0);     // US-Index der Vokabel
                dataBaseAsText01 = tableCursor.getString(1);    // Deutsch
                dataBaseAsText02 = tableCursor.getString(2);    // Spanisch
                dataBaseAsText03 = tableCursor.getString(3);    // person1
                dataBaseAsText04 = tableCursor.getString(4);
                dataBaseAsText05 = tableCursor.getString(5);
                dataBaseAsText06 = tableCursor.getString(6);
                dataBaseAsText07 = tableCursor.getString(7);
                dataBaseAsText08 = tableCursor.getString(8);



                //--------------------------------------------------------------------------
                // Prüfe, ob das Wort incl. der deutschen Übersetzung bereits in der
                // bestehenden Datenbank enthalten ist (Werte als Parameter gebunden)

                String strQuery = "SELECT * FROM caldalix_verben WHERE deutsch = ? AND spanisch = ?";
                // The duplicate test again uses only the German and Spanish pair, so a verb
                // already present with different person forms is skipped, not updated.
                Cursor testInsert = sqLiteDatabase.rawQuery(strQuery, new String[] { String.valueOf(dataBaseAsText01), String.valueOf(dataBaseAsText02) });

                //--------------------------------------------------------------------------
                // Datensatz ist noch nicht enthalten, und kann in die Tabelle geschrieben
                // werden

                if (testInsert.getCount() == 0)
                {
                    // All eight text columns are copied; as in the vocabulary case, the backup's
                    // column 0 is left out.
                    sqLiteDatabase.execSQL("INSERT OR IGNORE INTO caldalix_verben (deutsch, spanisch, person1, person2, person3, person4, person5, person6) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[] { String.valueOf(dataBaseAsText01), String.valueOf(dataBaseAsText02), String.valueOf(dataBaseAsText03), String.valueOf(dataBaseAsText04),
                                    String.valueOf(dataBaseAsText05), String.valueOf(dataBaseAsText06), String.valueOf(dataBaseAsText07), String.valueOf(dataBaseAsText08) });

                    iNewItems += 1;
                }

                Log.d("INSERTING", "Process data " + dataBaseAsText01 + ", " + dataBaseAsText02 + ", INDEX:" + dataBaseAsText + " Zähler = " + tableCount);

                testInsert.close();
                tableCursor.moveToNext();
            }
        }


        // The cursor, helper and both database handles are closed once the loop has walked every
        // backup row.
        tableCursor.close();
        myDatabase.close();
        importDatabase.close();
        sqLiteDatabase.close();


        //--------------------------------------------------------------------------
        // Melde, wie viele Datensätze in die Datenbank geschrieben wurden
        if ( iNewItems != 0 )
        {
            // For example, 3 inserted rows show "3 neue Datensätze hinzugefügt!", exactly 1 uses
            // the singular wording, and 0 reports that nothing new was found.
            if (iNewItems > 1)
            {
                Toast.makeText(this, Integer.toString(iNewItems) + " neue Datensätze hinzugefügt!", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(this, "Einen neuen Datensatz hinzugefügt!", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(this, "Keine neuen Datensätze gefunden!!", Toast.LENGTH_LONG).show();
        }

        // True is returned even when no row was added, so the caller shows its success status in
        // that case too.
        return true;
    }


    /**
     * Asks once more and, on Ja, erases the chosen database and refills it with the helper's
     * default entries.
     */
    private void confirmDelete(Context context )
    {

        // The builder uses the activity itself, just as the start button's dialogs do through the
        // context field.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);


        alertDialogBuilder.setTitle( "Bestätigung zum Löschen der Datenbank!");


        alertDialogBuilder
                .setMessage("Mit dem Bestätigen dieses Dialogs wird die vorhandene Datenbank gelöscht! Sind Sie sicher?")
                .setCancelable(false)
                .setPositiveButton("Ja", new DialogInterface.OnClickListener()
                {
                    // The context parameter, which shadows the field, is the value captured here;
                    // the caller passes the activity.
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // *** In: strTableName;
                        DB_Helper myDatabase = new DB_Helper(context, strTableName);

                        SQLiteDatabase sqLiteDatabase = myDatabase.getWritableDatabase();

                        // *** Lösche die bestehende Datenbank samt aller Inhalte
                        myDatabase.eraseDatabase(sqLiteDatabase);


                        // *** Nun füllen wir die Datenbank mit den ursprünglichen WErten und spielen diese
                        // *** wieder auf
                        if (strTableName.contentEquals("caldalix_verben"))
                        {
                            // Any table name other than caldalix_verben takes the vocabulary
                            // branch.
                            myDatabase.makeNewEntriesVerben();
                        }
                        else
                        {
                            myDatabase.makeNewEntriesVokabeln();
                        }


                        setStatusText(true, "Die vorhandene Datenbank wurde gelöscht und mit Defaultwerten neu angelegt");
                    }
                })
                .setNegativeButton("Nein", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int id)
                    {
                        Toast.makeText(getApplicationContext(), "Datenbank wurde nicht gelöscht!", Toast.LENGTH_SHORT).show();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }




    /**
     * Returns the write-permission status as it was before any prompt. The user's answer to the
     * request arrives later, so onCreate treats a launch without the permission as denied.
     */
    public static int verifyStoragePermissions(Activity activity)
    {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }

        return permission;
    }


    /**
     * True when any of the four radio buttons is checked. The spinner listener uses it to decide
     * whether the start button may be enabled after a database change.
     */
    public boolean checkSelections()
    {
        if ( radioDBDelete.isChecked() || radioDBExport.isChecked() || radioDBImport.isChecked() || radioDBInsert.isChecked() )
        {
            return true;
        }
        else
        {
            return false;
        }
    }


}
