/*
 * Extends the list screen with an add form. The layout from getLayoutId holds both the list and
 * the three fields, which are found after super.onCreate has already started the first load.
 * Adding and deleting both show Loading and, on success, rerun initData to fetch the whole list
 * again instead of editing items.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.net.NetConstants.NetErrorCode;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.views.LineLayout;

/**
 * The user's cars (getCards). The form below adds one (addCars, then the list again); a tap on a
 * car deletes it after a confirm (deleteCars).
 */
public class MyCarsNewActivity extends BaseListActivity {
    private LineLayout type;
    private LineLayout plate;
    private LineLayout engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = findViewById(R.id.car_type);
        plate = findViewById(R.id.car_plate);
        engine = findViewById(R.id.car_engine);
        findViewById(R.id.btn_add).setOnClickListener(v -> addCar());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cars;
    }

    @Override
    protected int getTitleId() {
        return R.string.title_my_cars;
    }

    @Override
    protected void load(NetManager.RequestCallback callback) {
        NetManager.getInstance().getCards(callback);
    }

    @Override
    protected String[] row(Object item) {
        Cars car = (Cars) item;
        // The plate is the title; row_car takes the vehicle type, then the engine number.
        return new String[]{car.getPlateNum(), getString(R.string.row_car, car.getVehicleType(), car.getEngineNum())};
    }

    @Override
    protected void onItemClick(Object item) {
        // The id is read when the car is tapped, so the confirm deletes that car even if the list
        // reloads in the meantime.
        final String id = String.valueOf(((Cars) item).getId());
        confirm(R.string.delete_car, () -> {
            Loading.getInstance().loading(this);
            NetManager.getInstance().deleteCars(id, reload(R.string.delete_failed));
        });
    }

    private void addCar() {
        // All three fields are required, with no format check; any empty one stops the add.
        if (type.getEditText().isEmpty() || plate.getEditText().isEmpty() || engine.getEditText().isEmpty()) {
            ToastUtil.showToast(getString(R.string.form_incomplete));
            return;
        }
        Loading.getInstance().loading(this);
        NetManager.getInstance().addCars(type.getEditText(), plate.getEditText(), engine.getEditText(),
                (code, result, params) -> {
                    Loading.getInstance().remove();
                    if (code == NetErrorCode.ERROR_SUCCESS) {
                        initData();
                    } else {
                        // params[0] is the server's msg when it sent one.
                        boolean msg = params.length > 0 && params[0] != null;
                        // The length check covers replies with no params. Without a server msg,
                        // the generic add_failed text is shown.
                        ToastUtil.showToast(msg ? params[0] : getString(R.string.add_failed));
                    }
                });
    }
}
