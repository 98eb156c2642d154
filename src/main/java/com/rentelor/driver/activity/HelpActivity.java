/*
 * Shows the list of help topics fetched from the server and opens a detail screen for the one
 * tapped. onCreate runs initUI first, which binds the views and builds the bearer token.
 * prepareHelpList then requests the help list with an empty id, and the request reads that token.
 * When the status is "true", the returned list replaces helpModels and prepareAdapter attaches it
 * to the RecyclerView. A tap sends the chosen HelpModel to HelpDetailActivity as the "detail"
 * extra.
 */
package com.rentelor.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rentelor.driver.R;
import com.rentelor.driver.adapter.HelpAdapter;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.HelpModel;
import com.rentelor.driver.models.HelpResultModel;
import com.rentelor.driver.utilities.APICalls;
import com.rentelor.driver.utilities.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Response;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backArrow;
    RecyclerView recyclerHelp;

    HelpAdapter helpAdapter;
    ArrayList<HelpModel> helpModels;

    String strAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initUI();
        Utilities.initializeProgress(HelpActivity.this);
        prepareHelpList();
    }

    private void prepareHelpList() {
        APICalls.getRetro_Call(HelpActivity.this, APICalls.service_development.getHelpList(strAccessToken, ""), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {

                try {
                    // The untyped body is turned back into JSON with Gson and parsed into
                    // HelpResultModel. A body that is not a JSON object throws here and is only
                    // printed by the catch below.
                    JSONObject json = new JSONObject(new Gson().toJson(response.body()));
                    HelpResultModel model = new Gson().fromJson(json.toString(), HelpResultModel.class);
                    // Status is compared as text ignoring case, so "TRUE" also passes. Any other
                    // value shows the server message and leaves the list unset.
                    if (model.getStatus().equalsIgnoreCase("true")) {
                        // The field is replaced so the click handler indexes the same list the
                        // adapter displays.
                        helpModels = model.getData();
                        prepareAdapter(helpModels);
                    } else {
                        Toast.makeText(HelpActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // Failures are only logged, so the screen stays with no adapter and no rows.
                Log.e("help res onFailure:", errorMsg);
            }
        });
    }

    private void prepareAdapter(ArrayList<HelpModel> helpModels) {
        helpAdapter=new HelpAdapter(HelpActivity.this, helpModels, new HelpAdapter.OnclickListener() {
            @Override
            public void onClick(int pos) {
                Intent help_detail = new Intent(HelpActivity.this,HelpDetailActivity.class);
                // HelpDetailActivity reads this back with getSerializable under the same key.
                help_detail.putExtra("detail", helpModels.get(pos));
                startActivity(help_detail);
            }
        });
        recyclerHelp.setAdapter(helpAdapter);
    }

    private void initUI() {
        backArrow=findViewById(R.id.backArrow);
        recyclerHelp=findViewById(R.id.recyclerHelp);
        recyclerHelp.setLayoutManager(new LinearLayoutManager(HelpActivity.this));

        backArrow.setOnClickListener(this);

        // Starts as an empty list so the field is non-null before any response arrives.
        helpModels = new ArrayList<>();
        // The stored token is prefixed with "Bearer " and sent with each help request.
        strAccessToken="Bearer " + SharedHelper.getKey(getApplicationContext(), "access_token");
    }

    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.backArrow){
            onBackPressed();
        }

    }
}
