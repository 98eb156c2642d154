/*
 * Lists the user's saved cards from the backend and lets the user add, delete or pick one. Each
 * load builds a fresh CardAdapter with delete enabled and this activity as its listener. Deleting
 * calls removeCard, which reloads the list after any HTTP reply. Picking a card opens a CVC
 * dialog, and a non-empty CVC ends the activity with a CardInfo result under the "card_info"
 * extra. A reload on resume refreshes the list after returning from AddCardActivity.
 */
package com.rentelor.driver.stripe;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentelor.driver.R;
import com.rentelor.driver.stripe.response.CardInfo;
import com.rentelor.driver.stripe.response.CardsItem;
import com.rentelor.driver.ui.base.BaseActivity;
import com.stripe.android.view.CvcEditText;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends BaseActivity implements OnCardListener {


    ImageView navigation_back;
    TextView text_add_card;
    TextView text_select_card;
    TextView text_view_no_cards;
    RecyclerView list_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_activity);

        // On first start onResume runs right after onCreate, so two list requests are sent.
        initView();
        listCard();
    }

    @Override
    protected void onResume() {
        super.onResume();

        listCard();
    }

    private void initView() {

        navigation_back = findViewById(R.id.navigation_back);
        text_add_card = findViewById(R.id.text_add_card);
        text_select_card = findViewById(R.id.text_select_card);
        text_view_no_cards = findViewById(R.id.text_view_no_cards);
        list_card = findViewById(R.id.list_card);

        navigation_back.setOnClickListener(view -> finish());
        text_add_card.setOnClickListener(view -> startActivity(new Intent(PaymentActivity.this,AddCardActivity.class)));
    }

    /**
     * Any HTTP reply, success or not, triggers a fresh listCard; a network failure only hides the
     * progress dialog and leaves the list as it was.
     */
    public void removeCard(int cardId){
        showProgressDialog();

        apiInterface.deleteCard(cardId).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                hideProgressDialog();
                listCard();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    public void listCard(){
        showProgressDialog();

        // The progress dialog is hidden on every outcome; a null body, as Retrofit gives for
        // unsuccessful replies, leaves the current list and empty-state views unchanged.
        apiInterface.getCards().enqueue(new Callback<List<CardsItem>>() {
            @Override
            public void onResponse(Call<List<CardsItem>> call, Response<List<CardsItem>> response) {
                Log.d("Cards",response.toString());
                hideProgressDialog();

                if(response.body() != null) {
                    listCards(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<CardsItem>> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    private void listCards(List<CardsItem> cardList) {
        // An empty list hides the list and the selection prompt and shows the no-cards message
        // instead.
        if (cardList != null && cardList.size() > 0) {
            text_view_no_cards.setVisibility(View.GONE);
            text_select_card.setVisibility(View.VISIBLE);
            list_card.setVisibility(View.VISIBLE);

            // A new adapter over the freshly fetched items, so a selection made in the previous
            // list is not carried over.
            CardAdapter cardsAdapter = new CardAdapter(this, cardList, true, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            list_card.setLayoutManager(mLayoutManager);
            list_card.setAdapter(cardsAdapter);

        } else {
            list_card.setVisibility(View.GONE);
            text_select_card.setVisibility(View.GONE);
            text_view_no_cards.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCardDelete(int id) {
        removeCard(id);
    }

    @Override
    public void onCardSelect(final CardsItem cardItem) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);

        // A null root is passed because the builder's setView attaches the view.
        View dialogView = inflater.inflate(R.layout.cvv_dialog, null);

        final CvcEditText cvvTxt = dialogView.findViewById(R.id.input_cvc);

        Button subscribe = dialogView.findViewById(R.id.button_cvc);

        Button cancelBtn = dialogView.findViewById(R.id.button_cancel);

        alertDialog.setView(dialogView);

        final AlertDialog dialog = alertDialog.create();

        dialog.setCancelable(true);

        subscribe.setOnClickListener(view -> {

            String cvvStr = cvvTxt.getText().toString();

            // The dialog closes before the check, so after an empty CVC the toast shows and the
            // user must tap the card again to retry.
            dialog.dismiss();

            if (cvvStr.isEmpty()) {
                toast(getString(R.string.enter_your_cvv));
            } else {

                subscribe(cardItem.getId(), cvvStr);

            }
        });

        cancelBtn.setOnClickListener(view -> dialog.dismiss());

        dialog.show();

    }

    /**
     * Packs the card id and CVC as strings into CardInfo, returns it with RESULT_OK and closes. If
     * any step throws, the caller instead gets RESULT_CANCELED with an empty intent.
     */
    private void subscribe(int id, String cvv) {
        try {
            CardInfo data = new CardInfo();
            data.setCardId(String.valueOf(id));
            data.setCvv(String.valueOf(cvv));

            Intent intent = new Intent();
            intent.putExtra("card_info", data);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }
}
