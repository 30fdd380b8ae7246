/*
 * Saves InsuranceType rows one insert per item and maps a cursor row back into an InsuranceType by
 * column name. The private constructor limits the class to its single shared instance.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.model.InsuranceType;

import java.util.ArrayList;
import java.util.Iterator;

public class InsuranceDao {
    private static InsuranceDao instance = new InsuranceDao();

    private InsuranceDao() {
    }

    public static InsuranceDao getInstance() {
        return instance;
    }

    public void insertList(Context context, ArrayList insuranceList) {
        for (Iterator iterator = insuranceList.iterator(); iterator.hasNext(); ) {
            InsuranceType insurance = (InsuranceType) iterator.next();
            this.insertInsurance(context, insurance);
        }
    }

    public void insertInsurance(Context context, InsuranceType insurance) {
        context.getContentResolver().insert(InsuranceType.CONTENT_URI, insurance.toContentValues());
    }

    /**
     * The cursor must already point at a row, and each field is read by column name; the
     * deductible is taken from the _available column. A column missing from the projection makes
     * getColumnIndex return -1, and that read fails.
     */
    public InsuranceType toInsurance(Cursor cursor) {
        InsuranceType insuranceType = new InsuranceType();

        insuranceType.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        insuranceType.setAmountLimit(cursor.getLong(cursor.getColumnIndex("_amountLimit")));
        insuranceType.setName(cursor.getString(cursor.getColumnIndex("_name")));
        insuranceType.setFranchise(cursor.getString(cursor.getColumnIndex("_franchise")));
        insuranceType.setInsuranceRates(cursor.getString(cursor.getColumnIndex("_insuranceRates")));
        insuranceType.setUpdateTime(cursor.getLong(cursor.getColumnIndex("_updateTime")));
        insuranceType.setDeductible(cursor.getLong(cursor.getColumnIndex("_available")));

        return insuranceType;
    }
}
