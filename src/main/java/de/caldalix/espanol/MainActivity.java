package de.caldalix.espanol;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

/**
 * The start screen opens the other screens from the drawer and the action bar. It also offers two
 * emergency-call controls, each of which asks for confirmation first.
 */
public class MainActivity
	extends AppCompatActivity
	implements NavigationView.OnNavigationItemSelectedListener
{

	FloatingActionButton phoneRettung = null;
	FloatingActionButton phoneGuardia = null;

	Context myContext = null;

	/**
	 * These hold the second cell of each emergency row. The click listener matches views by
	 * identity, so they must be the same objects that were registered in onCreate.
	 */
	View row1 = null;
	View row2 = null;

	/**
	 * All three request codes are 1, so a permission result cannot tell which request produced it.
	 */
	private static final int REQUEST_PHONE_CALL = 1;

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static final int REQUEST_INTERNAL_STORAGE = 1;
	/**
	 * Every request below asks for this whole list, not only the permission that was found
	 * missing.
	 */
	private static String[] PERMISSIONS = {
			Manifest.permission.CALL_PHONE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		myContext = this;

		// Permission answers arrive asynchronously, so the buttons bound below can be pressed
		// before CALL_PHONE is granted.
		checkMyPermission(this);

		/**
		 * OnClickListener - start Vokabelsuche
		 * REDIRECT -> showSucheVokabel();
		 */
		FloatingActionButton fab = findViewById(R.id.menu_search);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				showSucheVokabel();
			}
		});

		/*
		 * bindings to rows of emergency call
		 *
		 */
		TableRow row1 = findViewById(R.id.rowRettung);
		// These locals hide the fields of the same name; only their child at index 1 is stored in
		// the fields.
		TableRow row2 = findViewById(R.id.rowGARDIA);

		phoneRettung = findViewById(R.id.floatingActionButton1);
		phoneGuardia = findViewById(R.id.floatingActionButton2);

		// myClickListener is set by a field initializer, so it is already non-null when onCreate
		// runs.
		phoneRettung.setOnClickListener(myClickListener);
		phoneGuardia.setOnClickListener(myClickListener);

		this.row1 = row1.getChildAt(1);
		this.row2 = row2.getChildAt(1);

		this.row1.setOnClickListener(myClickListener);
		this.row2.setOnClickListener(myClickListener);

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		NavigationView navigationView = findViewById(R.id.nav_view);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this,
				drawer,
				toolbar,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		// Called after the listener is added, so the toolbar icon matches the current drawer
		// state.
		toggle.syncState();
		navigationView.setNavigationItemSelectedListener(this);
	}

	/**
	 * Method to handle events by emergency button
	 */
	public View.OnClickListener myClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			// The button and the row cell of one emergency line lead to the same confirmation. Any
			// other view is ignored.
			if((v == phoneRettung) || (v == row1)) {
				confirmEmergencyCall(myContext,"Sie haben die Rufnummer des zentralen Notdienstes (Rettungsdienst / Polizei) gedrückt!\r\n" +
						"Wollen Sie wirklich einen Notruf absetzen?", "05550100001");
				return;
			} else if((v == phoneGuardia) || (v == row2)) {
				confirmEmergencyCall(myContext,"Sie haben die Notrufnummer der nationalen Polizei (Guardia Civil) gedrückt!\r\n" +
						"Wollen Sie wirklich einen Notruf absetzen?", "05550100002");
				return;
			}
		}
	};

	@Override
	public void onBackPressed()
	{
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// Back first closes an open drawer; it leaves the activity only when the drawer is closed.
		if(drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here.
		int id = item.getItemId();

		if(id == R.id.action_quit)
		{
			closeApp();
			return true;
		} else if(id == R.id.action_help) {
			showAppHilfe();
			return true;
		} else if(id == R.id.menu_neueVokabel) {
			showAddVokabeln();
			return true;
		} else if(id == R.id.menu_search) {
			// Unlike the other items, this one opens the search and still returns through the
			// superclass.
			showSucheVokabel();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 *
	 * @param item the selected navigation menu item
	 * @return always true
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		// Handle navigation view item clicks here.
		int id = item.getItemId();
		if(id == R.id.menu_sucheVokabel) {
			// Vokabel suchen
			showSucheVokabel();
		} else if(id == R.id.menu_sucheVerb) {
			showSucheVerb();
		} else if(id == R.id.menu_neueVokabel) {
			// Adding new Vokabel
			showAddVokabeln();
		} else if(id == R.id.menu_neuesVerb) {
			showAddVerb();
		} else if(id == R.id.menu_zahlenhilfe) {
			showZahlenHilfe();
		} else if(id == R.id.menu_DB_VOKABELN) {
			showDB_VOKABELN();
		} else if(id == R.id.action_quit) {
			closeApp();
		} else if(id == R.id.menu_info) {
			// Info anzeigen
			showInfo();
		} else if(id == R.id.menu_apphilfe) {
			// Infos zur App
			showAppHilfe();
		}

		// The drawer closes after every selection, including unmatched ids. Returning true marks
		// the item as selected.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}


	/**
	 * Closes the APP
	 */
	private void closeApp()
	{
		// finish followed by System.exit ends the whole process, not only this activity.
		super.finish();
		System.exit(0);
	}

	private void showDB_VOKABELN()
	{
		Intent myIntent = new Intent(this, DB_Activity.class);
		startActivity(myIntent);
	}

	private void showAddVokabeln()
	{
		Intent intent = new Intent(this, Neue_VokabelActivity.class);
		startActivity(intent);
	}

	private void showAddVerb()
	{
		Intent intent = new Intent(this, Neues_VerbActivity.class);
		startActivity(intent);
	}
	/**
	 * show INFORMATION Page
	 */
	private void showInfo()
	{
		Intent myIntent = new Intent(this, InfoActivity.class);
		startActivity(myIntent);
	}
	/**
	 * show dictionary search
	 */
	private void showSucheVokabel()
	{
		Intent intent = new Intent(this, SuchVokabelActivity.class);
		startActivity(intent);
	}

	/**
	 * show verb search
	 */
	private void showSucheVerb()
	{
		Intent intent = new Intent(this, SuchVerbenActivity.class);
		startActivity(intent);
	}
	/**
	 * show help for Spanish numbers
	 */
	private void showZahlenHilfe()
	{
		Intent intent = new Intent(this, hilfeZahlen.class);
		startActivity(intent);
	}
	/**
	 * show help for Application
	 */
	private void showAppHilfe()
	{
		Intent intent = new Intent(this, hilfeApp.class);
		startActivity(intent);
	}


	/**
	 * cont must be an Activity, or the cast throws. A single call can issue up to three permission
	 * requests.
	 */
	public static void checkMyPermission(Context cont)
	{
		// requested here:
		// - READ / WRITE permission for internal / external store
		// - permission for outgoing emergency phone calls

		if(ContextCompat.checkSelfPermission(cont, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((Activity) cont, PERMISSIONS, REQUEST_EXTERNAL_STORAGE);
		}

		if(ContextCompat.checkSelfPermission(cont, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((Activity) cont, PERMISSIONS, REQUEST_PHONE_CALL);
		}

		if(ContextCompat.checkSelfPermission(cont, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((Activity) cont, PERMISSIONS, REQUEST_INTERNAL_STORAGE);
		}
	}


	/**
	 * Popup-Dialog to ask for user interaction
	 * @param context Principal context (activity) of application
	 * @param strMessage Message which user has to confirm - e.g.
	 *                   - start emergency call
	 * @param phoneNumber number to call when confirmed
	 */
	private void confirmEmergencyCall(Context context, String strMessage, final String phoneNumber)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// set title
		builder.setTitle("ACHTUNG! ");
		// set message
		builder.setMessage(strMessage);
		// set properties of alert
		builder.setCancelable(false);
		// positive button (start the call)
		builder.setPositiveButton("Ja", new DialogInterface.OnClickListener()
		{
			// The call starts only after the user chooses Ja.
			public void onClick(DialogInterface dialog, int id) {
				Toast.makeText(getApplicationContext(), "Notruf wird durchgeführt!", Toast.LENGTH_LONG).show();
				boolean mayCall = ContextCompat.checkSelfPermission(myContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
				Intent callIntent = new Intent(mayCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:" + phoneNumber));
				// ACTION_CALL dials at once without the dialer's own confirmation. It needs the
				// CALL_PHONE permission; without it, the dialer gets the number (ACTION_DIAL).
				startActivity(callIntent);
			}
		});
		// negative button (remove dialog)
		builder.setNegativeButton("Nein", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) {
				Toast.makeText(getApplicationContext(), "Notruf wurde NICHT durchgeführt!", Toast.LENGTH_SHORT).show();
			}
		});
		// The dialog was made non-cancelable, so back or an outside tap cannot dismiss it; it
		// stays until Ja or Nein is chosen.
		builder.show();
	}

}
