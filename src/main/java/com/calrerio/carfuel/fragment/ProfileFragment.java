/*
 * Shows the signed-in user's profile and lets the user rename the account or log out. initUI reads
 * the authenticated user from ContextSingleton to fill the name and email, and it locks the name
 * field for Facebook accounts. Saving a changed name sends the updated user to the REST API
 * through Retrofit and stores the session only when the call succeeds. Logging out clears the app
 * session and the Facebook login, then finishes the hosting activity.
 */
package com.calrerio.carfuel.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.ProfilePictureView;
import com.calrerio.carfuel.ContextSingleton;
import com.calrerio.carfuel.MainActivity;
import com.calrerio.carfuel.R;
import com.calrerio.carfuel.core.api.RestApi;
import com.calrerio.carfuel.core.api.RestClient;
import com.calrerio.carfuel.core.bo.SettingsBO;
import com.calrerio.carfuel.core.enums.authentication.UserAccountType;
import com.calrerio.carfuel.core.log.Logger;
import com.calrerio.carfuel.db.dao.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFragment extends Fragment implements Animation.AnimationListener {
    private static final String TAG = "ProfileFragment";

    private View _root;
    private Context _context;
    private FragmentActivity _activity;
    private FragmentManager fragmentManager;

    private SettingsBO settings;

    private EditText etName;
    private TextView tvEmail;
    private ProfilePictureView profilePictureView;

    /******************Class constructor*******************/
    public ProfileFragment() {
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }
    /******************Override methods********************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The detail layout's root must be a FrameLayout; the profile layout is inflated into it
        // below.
        FrameLayout root = (FrameLayout) view;
        final Context context = _context = view.getContext();
        _activity = getActivity();

        fragmentManager = getFragmentManager();
        setHasOptionsMenu(true);

        assert context != null;

        final LayoutInflater inflater = LayoutInflater.from(context);
        View item = inflater.inflate(R.layout.fragment_profile, root, false);

        assert item != null;

        bind(item);
        root.addView(item);
        _root = root;
        settings = new SettingsBO(_context);
        // Runs last because it looks up views through _root and needs the context for dialogs.
        initUI();
    }

    /******************Private methods*********************/
    private void initUI() {
        etName = (EditText) _root.findViewById(R.id.editTextProfileName);
        tvEmail = (TextView) _root.findViewById(R.id.tvProfileEmail);

        profilePictureView = (ProfilePictureView) _root.findViewById(R.id.profilePicture);

        Button btnLogout = (Button) _root.findViewById(R.id.btnProfileLogout);
        final Button btnSave = (Button) _root.findViewById(R.id.btnSaveProfile);

        // Only the Yes button acts; No passes a null listener, which just dismisses the dialog.
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(_context)
                        .setMessage(_context.getString(R.string.logout_user))
                        .setCancelable(false)
                        .setPositiveButton(_context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ContextSingleton.getInstance().logoutCurrentUser(_context);
                                // A failed Facebook logout is logged and does not stop the
                                // activity from finishing, because the app session was already
                                // cleared on the line before.
                                try {
                                    LoginManager.getInstance().logOut();
                                } catch (Exception ex) {
                                    Logger.error(Log.getStackTraceString(ex));
                                }
                                _activity.finish();
                            }
                        })
                        .setNegativeButton(_context.getString(R.string.No), null)
                        .show();
            }
        });

        // Asks for confirmation only when there is an authenticated user and the typed name
        // differs from the stored one; otherwise the click does nothing.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etName != null) {
                    final String newName = etName.getText().toString();
                    final User user = ContextSingleton.getInstance().getAuthenticatedUser();

                    if (user != null && !newName.equals(user.getName())) {
                        new AlertDialog.Builder(_context)
                                .setMessage(_context.getString(R.string.save_user_info))
                                .setCancelable(false)
                                .setPositiveButton(_context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        RestClient restClient = new RestClient();
                                        RestApi restApi = restClient.getApiService();
                                        final ProgressDialog progress = new ProgressDialog(_context);
                                        progress.setTitle("Loading");
                                        progress.setMessage("Wait while loading...");
                                        progress.show();
                                        // The new name is set on the shared user object before the
                                        // request goes out, and oldName lets the failure callback
                                        // restore it.
                                        final String oldName = user.getName();
                                        user.setName(newName);
                                        // MainActivity is started right away, before the request
                                        // has an answer; the progress dialog and the callbacks
                                        // still use this fragment's context.
                                        Intent intent = new Intent(_context, MainActivity.class);
                                        startActivity(intent);
                                        // Runs asynchronously through Retrofit. On success the
                                        // updated user is stored as the session; on failure the
                                        // local name is reverted and the error message is shown in
                                        // a toast.
                                        restApi.updateUserInfo(user, new Callback<Response>() {
                                            @Override
                                            public void success(Response result, Response response) {
                                                ContextSingleton.getInstance().getSharedPrefs().storeUserSession(user);
                                                Logger.error("Success");
                                                progress.dismiss();
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                // something went wrong
                                                Logger.error("Exception");
                                                user.setName(oldName);
                                                progress.dismiss();
                                                Toast.makeText(_context, error.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton(_context.getString(R.string.No), null)
                                .show();
                    }
                }
            }
        });


        // A null or empty name is shown as the anonymous text; with no authenticated user, the
        // name and email keep their layout defaults.
        User user = ContextSingleton.getInstance().getAuthenticatedUser();
        if (user != null && (user.getName() == null || user.getName().length() == 0)) {
            etName.setText(getResources().getText(R.string.txt_anonymous));
        } else if (user != null) {
            etName.setText(user.getName());
        }

        if (user != null) {
            tvEmail.setText(user.getEmail());
            // Facebook accounts cannot edit the name here: TYPE_NULL stops the keyboard from
            // opening and the save button is disabled.
            if (user.getAccountType().getType() == UserAccountType.Facebook.getType()) {
                etName.setInputType(InputType.TYPE_NULL);
                btnSave.setEnabled(false);
            }
        }

        // The picture comes from the current Facebook profile, and a null id clears it when there
        // is no Facebook profile.
        Profile profile = Profile.getCurrentProfile();
        if (profile != null) {
            profilePictureView.setProfileId(profile.getId());
        } else {
            profilePictureView.setProfileId(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bind(View parent) {
        getArguments();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Slides in from the left when entering and out to the right when leaving; the listener is
        // attached only on enter, and its callbacks do nothing.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.slide_in_left : android.R.anim.slide_out_right);
        if (animation != null && enter) {
            animation.setAnimationListener(this);
        }
        return animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
