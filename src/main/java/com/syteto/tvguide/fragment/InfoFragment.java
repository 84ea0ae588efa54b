/*
 * Builds the info screen from three parts: an app version line that opens the app's store page
 * when tapped, a contact row that starts ContactActivity, and a vertical list of categories taken
 * from AppController and shown through InfoAdapter. onCreateView hides MainActivity's shared
 * toolbar buttons and navigation icon before initViews binds and fills the views. When the
 * controller has no categories, the list is hidden and a not-found message is shown instead.
 */
package com.syteto.tvguide.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteto.tvguide.Activity.ContactActivity;
import com.syteto.tvguide.MainActivity;
import com.syteto.tvguide.R;
import com.syteto.tvguide.Model.CategoryModel;
import com.syteto.tvguide.adapter.InfoAdapter;
import com.syteto.tvguide.controller.AppController;

import java.util.ArrayList;

public class InfoFragment extends Fragment {

    public static final String TAG = InfoFragment.class.getSimpleName();
    RecyclerView recyclerView;
    ArrayList<CategoryModel> items;
    TextView errorText, versionText, contactName;
    LinearLayout contactLayout;

    @SuppressLint("SetTextI18n")
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.info_recylcer);
        errorText = (TextView) view.findViewById(R.id.info_error);
        contactLayout = (LinearLayout) view.findViewById(R.id.contact_ll);
        versionText = (TextView) view.findViewById(R.id.version_name);

        // Looks up this app's own installed package, named by the activity, to read its
        // versionName.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final String versionName = packageInfo.versionName;

        // Shows the localized label, one space, then the version name, for example the label
        // followed by " 1.0".
        versionText.setText(getString(R.string.verzioni) + " " + versionName);

        contactName = (TextView) view.findViewById(R.id.contact_name);
        contactLayout.setVisibility(View.VISIBLE);
        contactName.setText(R.string.kontakti);

        // Tapping the contact row opens ContactActivity on top of the current screen.
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ContactActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the version text fires an ACTION_VIEW intent for the store listing URL, which
        // the system hands to whatever app handles that link.
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.syteto.tvguide"));
                startActivity(intent);

            }
        });

        items = AppController.getInstance().getCategories();

        // An empty category list takes the else branch, so the recycler gets no adapter at all.
        if (items.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);

            recyclerView.setHasFixedSize(true);
            InfoAdapter adapter = new InfoAdapter(items, getContext());
            // Vertical, not reversed: categories appear in the order the controller returns them.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        } else {
            // no records found
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.kayitbulunamadi);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        AppController.getInstance().getHeaders();
        MainActivity.categoryListButton.setVisibility(View.GONE);
        MainActivity.languageButton.setVisibility(View.GONE);
        // A null icon removes the navigation arrow that screens such as VideoCategoryFragment put
        // on the shared toolbar.
        MainActivity.toolbar.setNavigationIcon(null);
        initViews(view);

        return view;
    }
}
