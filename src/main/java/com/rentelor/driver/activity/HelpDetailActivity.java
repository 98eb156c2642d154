/*
 * Shows the title and HTML description of one help topic. The topic arrives as the "detail" extra
 * from the list screen, and its title is shown at once. The same help endpoint is then called with
 * the topic's id, and the first returned entry's description is rendered into a scrollable text
 * view. If the extra is missing, no request is made and only the static layout shows. initUI must
 * run before prepareView because the request uses strAccessToken.
 */
package com.rentelor.driver.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rentelor.driver.R;
import com.rentelor.driver.helper.SharedHelper;
import com.rentelor.driver.models.HelpModel;
import com.rentelor.driver.models.HelpResultModel;
import com.rentelor.driver.utilities.APICalls;
import com.rentelor.driver.utilities.Utilities;

import org.json.JSONObject;

import retrofit2.Response;

public class HelpDetailActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backArrow;
    TextView txtHelp,txtTitle;

    HelpModel helpModel;
    String strAccessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        initUI();
        Utilities.initializeProgress(HelpDetailActivity.this);
        prepareView();
    }

    private void prepareView() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            if(bundle.containsKey("detail")){
                // The cast relies on the list screen having put a Serializable HelpModel under
                // "detail".
                helpModel= (HelpModel) bundle.getSerializable("detail");
                txtTitle.setText(helpModel.getTitle());
            }
        }
        if(helpModel!=null){
            // Same endpoint as the list screen, but a topic id is passed instead of an empty
            // string to fetch that topic's content.
            APICalls.getRetro_Call(HelpDetailActivity.this, APICalls.service_development.getHelpList(strAccessToken, helpModel.getId()), true, new APICalls.OnApiResult() {
                @Override
                public void onSuccess(Response<Object> response) {
                    try {
                        JSONObject json = new JSONObject(new Gson().toJson(response.body()));
                        HelpResultModel model=new Gson().fromJson(json.toString(), HelpResultModel.class);
                        if (model.getStatus().equalsIgnoreCase("true")) {
                            // Only the first entry is used. An empty data list throws, and the
                            // catch just prints it, leaving the text blank.
                            txtHelp.setText(Html.fromHtml(model.getData().get(0).getDescription()));
                        } else {
                            Toast.makeText(HelpDetailActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failures are ignored, so the description simply stays empty.
                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }
    }

    private void initUI() {
        backArrow=findViewById(R.id.backArrow);
        txtHelp=findViewById(R.id.txtHelp);
        txtTitle=findViewById(R.id.txtTitle);
        // Lets long help text scroll inside the TextView itself.
        txtHelp.setMovementMethod(new ScrollingMovementMethod());
        strAccessToken="Bearer " + SharedHelper.getKey(getApplicationContext(), "access_token");

        backArrow.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        if(view.getId()==R.id.backArrow){
            onBackPressed();
        }

    }
}
