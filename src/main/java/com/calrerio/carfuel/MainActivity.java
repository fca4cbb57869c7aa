/*
 * Hosts the main screen: a welcome list built from the cars not marked deleted, and a navigation
 * drawer whose positions pick a fragment to swap into the container. It registers itself in
 * ContextSingleton on create and unregisters on destroy, and it starts the database sync service
 * each time it is created. The options menu carries a clear-data action run by ClearDbASYNC.
 */
package com.calrerio.carfuel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrerio.carfuel.adapters.WelcomeCarAdapter;
import com.calrerio.carfuel.async.ClearDbASYNC;
import com.calrerio.carfuel.core.ConvertorUtil;
import com.calrerio.carfuel.core.processors.WelcomeProcessor;
import com.calrerio.carfuel.core.services.SyncDatabaseService;
import com.calrerio.carfuel.ct.NavigationDrawerItemIndex;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.fragment.ChartsFragment;
import com.calrerio.carfuel.fragment.ExpensesFragment;
import com.calrerio.carfuel.fragment.MyCarsFragment;
import com.calrerio.carfuel.fragment.ProfileFragment;
import com.calrerio.carfuel.fragment.RefillsFragment;
import com.calrerio.carfuel.fragment.RemindersFragment;
import com.calrerio.carfuel.fragment.StatisticsFragment;
import com.calrerio.carfuel.fragment.TripCalculatorFragment;

/**
 * Main screen: the welcome list of the cars and a navigation drawer to every screen.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Drawer positions for two entries, switched on here directly rather than through
     * NavigationDrawerItemIndex. They must stay distinct from that class's values for the switch
     * to compile, and like them they index R.array.drawer_items.
     */
    public static final int EXPENSES = 6;
    public static final int PROFILE = 7;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private String[] drawerItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ContextSingleton.getInstance().setMainActivityReference(this);

        drawerItems = getResources().getStringArray(R.array.drawer_items);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Calling syncState after enabling the home button makes the drawer icon match the
        // drawer's current open or closed state.
        drawerToggle.syncState();
        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, drawerItems));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        ListView welcomeList = (ListView) findViewById(R.id.welcome_list);
        // Cars are read from Realm, converted to business objects and turned into welcome rows
        // once here; the list is not refreshed while the activity lives.
        welcomeList.setAdapter(new WelcomeCarAdapter(this, new WelcomeProcessor(this,
            ConvertorUtil.carsToBo(RealmUtils.getCarsUnmarkedAsDeleted())).get_list()));

        // The service is started on every creation, including recreation after a configuration
        // change.
        startService(new Intent(this, SyncDatabaseService.class));
    }

    /**
     * The position is the row index in R.array.drawer_items and is reused for the title; for
     * example, position 6 opens ExpensesFragment and sets drawerItems[6] as the title.
     */
    public void selectItem(int position) {
        Fragment fragment;
        switch (position) {
            case NavigationDrawerItemIndex.CARS:
                fragment = MyCarsFragment.newInstance();
                break;
            case NavigationDrawerItemIndex.REFILLS:
                fragment = RefillsFragment.newInstance();
                break;
            case NavigationDrawerItemIndex.STATISTICS:
                fragment = StatisticsFragment.newInstance();
                break;
            case NavigationDrawerItemIndex.CHARTS:
                fragment = ChartsFragment.newInstance();
                break;
            case NavigationDrawerItemIndex.TRIP:
                fragment = TripCalculatorFragment.newInstance();
                break;
            case NavigationDrawerItemIndex.REMINDERS:
                fragment = RemindersFragment.newInstance();
                break;
            case EXPENSES:
                fragment = ExpensesFragment.newInstance();
                break;
            case PROFILE:
                fragment = ProfileFragment.newInstance();
                break;
            default:
                // Positions with no case leave the welcome list, the title and the drawer as they
                // are.
                return;
        }
        // The welcome list is hidden rather than replaced, because fragments go into a separate
        // container.
        findViewById(R.id.welcome_list).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.main_frament_container, fragment).commit();
        setTitle(drawerItems[position]);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first look so the home button opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_clear_data) {
            new ClearDbASYNC(this).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points here, so a newer instance that already
        // registered keeps its place.
        if (ContextSingleton.getInstance().getMainActivityReference() == this) {
            ContextSingleton.getInstance().setMainActivityReference(null);
        }
        super.onDestroy();
    }
}
