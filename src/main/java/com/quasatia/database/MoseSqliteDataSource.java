/*
 * Wraps one writable SQLite database from MoseSqliteHelper and exposes generic table operations
 * plus queries for three areas: redeemed coupon history, opt-out email records, and loyalty cards
 * with their per-position dates. open() must run before any other method, because every query goes
 * through the database field that open() assigns, and close() releases it. The generic helpers
 * catch and log exceptions, while the coupon, email and loyalty methods let SQLite and runtime
 * exceptions reach the caller. Loyalty cards keep their ProfileBean as Gson JSON text, which is
 * parsed back when a card is read. Several methods reassign shared instance fields such as cursor,
 * contentValues and the beans on every call.
 */
package com.quasatia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.gson.Gson;
import com.quasatia.bean.ClsLoyaltyCard;
import com.quasatia.bean.ClsLoyaltyCardDate;
import com.quasatia.bean.OptOutEmailBean;
import com.quasatia.bean.ProfileBean;
import com.quasatia.bean.RedeemCouponHistoryBean;
import com.quasatia.util.AndroidLog;
import com.quasatia.util.ConstantValues;

import java.util.ArrayList;

public class MoseSqliteDataSource {
	private static final String TAG = "MDataSource";
	private MoseSqliteHelper dbHelper;
	/**
	 * Stays null until open() succeeds; only dropTable, createTable and excuteQuery check for
	 * null, and every other method dereferences it directly.
	 */
	private SQLiteDatabase database = null;
	private Context context;
	String myPath;
	
	String optOutEmailColumns[] = { "_id",
									"product_name",
									"email_id",
									"product_id"
			                     };
	/**
	 * Projection used by fetchRedeemCouponHistory; its order matters because that method also
	 * reads column 3 by position, which is redeem_coupon.
	 */
	String redeemCouponHistoryColumns[] = { "id",
			                                "product_name",
			                                "product_id",
									        "redeem_coupon",
									        "address",
									        "counter",
									        "city",
									        "state",
									        "logo",
									        "zip",
									        "discount_type"
			                          };
	/**
	 * A failure while building the helper is only logged, leaving dbHelper null so that the later
	 * open() fails and logs too.
	 */
	public MoseSqliteDataSource(Context context) {
		try {
			dbHelper = new MoseSqliteHelper(context);
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
		}
		this.context = context;
	}

	/**
	 * Any failure is logged and swallowed rather than thrown, so a failed open leaves database
	 * null on first use and callers see the problem only when a later query throws.
	 */
	public void open() throws SQLiteException {
		try {
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Closes the database before its helper; if open() never succeeded, the resulting exception is
	 * caught and logged.
	 */
	public void close() {
		try {
			database.close();
			dbHelper.close();
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
		}
	}

	/**
	 * Pairs field[i] with data[i] and stores every value as a string; if the arrays differ in
	 * length nothing is inserted and no error is reported, e.g. fields {"a","b"} with data {"1"}.
	 * The insert result is discarded.
	 */
	public void addData(String[] data, String[] field, String table) {
		try {
			if (field.length == data.length) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < data.length; i++) {
					values.put(field[i], data[i]);
				}
				database.insert(table, null, values);
			}
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
		}
	}

	/**
	 * Used as beginTrans, writes, setTransSuccess, endTransaction; on Android, ending a
	 * transaction that was never marked successful rolls back its writes.
	 */
	public void beginTrans() {
		try {
			database.beginTransaction();
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
		}
	}

	public void setTransSuccess() {
		try {
			database.setTransactionSuccessful();
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
		}
	}

	public void endTransaction() {
		try {
			database.endTransaction();
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
		}
	}

	/**
	 * The table name is concatenated straight into the statement, so it must be a plain
	 * identifier.
	 */
	public void dropTable(String tabelName) {
		try {
			if (database != null) {
				database.execSQL("DROP TABLE IF EXISTS " + tabelName);
			}
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
		}
	}

	public void createTable(String query) {
		try {
			if (database != null) {
				database.execSQL(query);
			}
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
		}
	}

	/**
	 * Runs one SQL statement that returns no rows; errors are logged and dropped, so the caller
	 * cannot tell whether it ran.
	 */
	public void excuteQuery(String query) {
		try {
			if (database != null) {
				database.execSQL(query);
			}
		} catch (Exception e) {
			AndroidLog.e("", e.getMessage());
		}
	}
	
	
	// -----------------------------------------
	//       Redeem Coupon History
	//------------------------------------------
	ContentValues contentValues;
	/**
	 * Reassigned on each updateRedeemCouponHistory call rather than shared between calls.
	 */
	private ContentValues cv;
	ArrayList<RedeemCouponHistoryBean> alRCHistory;
	RedeemCouponHistoryBean redeemCHBean;
	
	/**
	 * Maps bean getters to columns, including getOffer_discount_type to discount_type and getName
	 * to product_name; isRedeem is only logged and never stored. SQLite's insert returns the new
	 * rowid or -1 on failure.
	 */
	public long addRedeemCouponHistoryItem(RedeemCouponHistoryBean bean)
	{
		long result = 0;
		
		// Logging only; the escaped value is not what gets stored, since ContentValues binds the
		// raw coupon text.
		AndroidLog.e(TAG, DatabaseUtils.sqlEscapeString(bean.getRedeem_coupon()));
		
		contentValues = new ContentValues();
		contentValues.put("address", bean.getAddress());
	    contentValues.put("city", bean.getCity());
	    contentValues.put("logo", bean.getLogo());
	    contentValues.put("product_id", bean.getProduct_id());
	    contentValues.put("redeem_coupon", bean.getRedeem_coupon());
	    contentValues.put("counter", bean.getCounter());
	    contentValues.put("discount_type", bean.getOffer_discount_type());
	    contentValues.put("product_name", bean.getName());
	    contentValues.put("state", bean.getState());
	    contentValues.put("zip", bean.getZip());
	    AndroidLog.v("==", "url from add method is "+bean.isRedeem());
	    
	    	result = database.insert(ConstantValues.REDEEM_COUPON_TABLE, null, contentValues);
	    	
	    	// a failed insert (-1) is reported as 0
	    	if(result <=0){
	    		result = 0;
	    	}
	    
	    return result;
	}
	
	/**
	 * Matches on product_id rather than the row id, so every history row for that product is
	 * removed; returns the number of rows deleted.
	 */
	public int deleteRedeemCouponHistoryItem(int id){	
		return database.delete(ConstantValues.REDEEM_COUPON_TABLE,
				"product_id = ?",
								  new String[] { String.valueOf(id) });

	 }
	
	/**
	 * Empties the table but keeps its schema.
	 */
	public void deleteRedeemCouponHistory()
	{
		database.execSQL("DELETE FROM "+ConstantValues.REDEEM_COUPON_TABLE);
	}
	
	/**
	 * Sets redeem_coupon to the text "true" only on the row where product_id, counter and id all
	 * match; returns 0 when no row matches.
	 */
	public int updateRedeemCouponHistory(int productId, int counter, int row_id){
		cv = new ContentValues();
		cv.put("redeem_coupon", "true");
		return database.update(ConstantValues.REDEEM_COUPON_TABLE, cv, "product_id = " +productId + " AND "+"counter = "+counter+" AND "+"id = "+row_id , null);
	}
	
	/**
	 * An aggregate query always yields exactly one row, so the count check passes; with no
	 * matching rows max() is NULL and getInt reads it as 0. Example: counters 1, 2 and 3 for
	 * product 7 give 3. A productId of 0 or less skips the query and returns 0.
	 */
	public int getMaxCounter(int productId){
		int result = 0;
		
		if(productId > 0){
			String strQuery = "SELECT  max(counter)  FROM " + ConstantValues.REDEEM_COUPON_TABLE + " WHERE product_id = " + productId;
			AndroidLog.v("==", "Rwa query is "+strQuery);
			Cursor cr = database.rawQuery(strQuery, null);
			
			if(cr.getCount() > 0){
				cr.moveToFirst();
				    // the only result column is max(counter)
				    result = cr.getInt(0);
					
				    cr.moveToNext();
				
			}
			cr.close();
		}		
	return result;
	}
	
	/**
	 * Checks product_id together with product_name, not the redeem_coupon column. Single quotes
	 * are doubled to keep the name one SQL literal, e.g. Joe's becomes 'Joe''s'. A non-positive id
	 * or null name returns false without querying.
	 */
	public boolean isCouponAvailable(int productId, String strCouponName){
		boolean result = false;
		
		if((productId > 0) && (strCouponName != null)){
			
			if(strCouponName.contains("'")){
				strCouponName = strCouponName.replace("'", "''");
			}
			
		String strQuery = "SELECT product_id FROM " + ConstantValues.REDEEM_COUPON_TABLE + " WHERE product_id = " +productId+ " AND product_name = '" + strCouponName+"'";
		Cursor cr = database.rawQuery(strQuery, null);
	
		AndroidLog.v("==", "Raw query is "+strQuery);
		cr.moveToFirst();
		if(cr != null && cr.getCount() > 0){
			result = true;
		}
		cr.close();
		
		}else{
			AndroidLog.v("==", "Id that u passed is wrong..!!");
		}
		return result;
		
	}
	
	/**
	 * True when at least one history row exists for the product, whatever its redeem state; a
	 * non-positive id returns false.
	 */
	public boolean displayRedeemCouponHistory(int productId){
		boolean result = false;
		
		if(productId > 0){
		String strQuery = "SELECT product_id FROM " + ConstantValues.REDEEM_COUPON_TABLE + " WHERE product_id = " +productId;
		AndroidLog.v("==", "Rwa query is "+strQuery);
		Cursor cr = database.rawQuery(strQuery, null);
	
		if(cr != null && cr.getCount() > 0){
			result = true;
		}
		cr.close();
		
		}else{
			AndroidLog.v("==", "Id that u passed is wrong..!!");
		}
		return result;
		
	}
	
	
	/**
	 * Builds a new list on each call and returns it empty when the table has no rows; it also
	 * reassigns the shared cursor field, which the opt-out methods use as well.
	 */
	public ArrayList<RedeemCouponHistoryBean> fetchRedeemCouponHistory(){
		alRCHistory = new ArrayList<RedeemCouponHistoryBean>();
		
		cursor = database.query(ConstantValues.REDEEM_COUPON_TABLE, redeemCouponHistoryColumns, null, null, null, null, null);
		if((cursor.getCount() > 0) && (cursor.moveToFirst())){
			do {
				redeemCHBean = new RedeemCouponHistoryBean();
				redeemCHBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
				redeemCHBean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				redeemCHBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				redeemCHBean.setName(cursor.getString(cursor.getColumnIndex("product_name")));
				redeemCHBean.setState(cursor.getString(cursor.getColumnIndex("state")));
				redeemCHBean.setZip(cursor.getString(cursor.getColumnIndex("zip")));
				redeemCHBean.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
				redeemCHBean.setCounter(cursor.getInt(cursor.getColumnIndex("counter")));
				redeemCHBean.setProduct_id(cursor.getInt(cursor.getColumnIndex("product_id")));
				redeemCHBean.setOffer_discount_type(cursor.getString(cursor.getColumnIndex("discount_type")));
				redeemCHBean.setRedeem_coupon(cursor.getString(cursor.getColumnIndex("redeem_coupon")));
				
				cursor.getString(3).equalsIgnoreCase("true");
				AndroidLog.v("==", "Redeem History data are ... ");
				AndroidLog.v("==", "id  "+redeemCHBean.getId());
				AndroidLog.v("==", "Redeem Coupon  "+redeemCHBean.getRedeem_coupon());
				AndroidLog.v("==", "product id  "+redeemCHBean.getProduct_id());
				AndroidLog.v("==", "Counter is  "+redeemCHBean.getCounter());
				alRCHistory.add(redeemCHBean);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return alRCHistory;
	}
	
	
	//----------------------------------------	
	//          Opt Out Email Table
	//----------------------------------------	
     ArrayList<OptOutEmailBean> alOptOutEmailItem;
     OptOutEmailBean optOutBean = null;
     Cursor cursor;
	
	/**
	 * Returns the new rowid, or -1 if SQLite rejects the row.
	 */
	public long addOptOutEmailItem(OptOutEmailBean  optOutBean){
		contentValues = new ContentValues();
		contentValues.put("product_name", optOutBean.getProduct_name());
		contentValues.put("email_id", optOutBean.getEmailId());
		contentValues.put("product_id", optOutBean.getProduct_id());
		
		return database.insert(ConstantValues.OPT_EMAIL_TABLE, null, contentValues);
	}
	/**
	 * Deletes by product_id, so all opt-out rows for that product go, and returns their count.
	 */
	public int deleteOptOutEmailItem(int id){	
		AndroidLog.v("==", "id for delete is "+id);
		return database.delete(ConstantValues.OPT_EMAIL_TABLE,
				"product_id = ?",
								  new String[] { String.valueOf(id) });

	 }
	
	public void deleteOptOutEmail()
	{
		database.execSQL("DELETE FROM "+ConstantValues.OPT_EMAIL_TABLE);
	}
	
	/**
	 * Locates the row by _id and rewrites only product_name and email_id, leaving product_id
	 * unchanged; returns the number of rows updated.
	 */
	public int updateOptOutEmailItem(OptOutEmailBean  optOutBean){
		contentValues = new ContentValues();
		contentValues.put("product_name", optOutBean.getProduct_name());
		contentValues.put("email_id", optOutBean.getEmailId());
		return database.update(ConstantValues.OPT_EMAIL_TABLE, contentValues, "_id = ?",
                new String[] { optOutBean.getId()+"" });
	}
	
	/**
	 * Returns the counter of whichever matching row SQLite yields first, because the query has no
	 * ORDER BY; getMaxCounter is the method that picks the largest counter.
	 */
	public int getRedeemHistoryCounter(int productId)
	{
		int counter = 0;
		if(productId > 0)
		{
			String strQuery = "SELECT counter FROM " + ConstantValues.REDEEM_COUPON_TABLE + " WHERE product_id = "+productId;
			AndroidLog.v("==", "Rwa query is "+strQuery);
			Cursor cr = database.rawQuery(strQuery, null);
			if(cr.getCount() > 0){
				cr.moveToFirst();
				    counter = cr.getInt(cr.getColumnIndex("counter"));
			}
			cr.close();
		}
			return counter;
	}
	
	/**
	 * SELECT * is used, so columns are read by name rather than position; an empty table gives an
	 * empty list.
	 */
	public ArrayList<OptOutEmailBean> fetchOptOutEmaiItem(){
		alOptOutEmailItem = new ArrayList<OptOutEmailBean>();
		
		String strQuery = "SELECT * FROM "+ConstantValues.OPT_EMAIL_TABLE;
		cursor = database.rawQuery(strQuery,null);
		if((cursor.getCount() > 0) && (cursor.moveToFirst())){
			do {
				optOutBean = new OptOutEmailBean();
				optOutBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				optOutBean.setProduct_name(cursor.getString(cursor.getColumnIndex("product_name")));
				optOutBean.setEmailId(cursor.getString(cursor.getColumnIndex("email_id")));
				optOutBean.setProduct_id(cursor.getInt(cursor.getColumnIndex("product_id")));
				alOptOutEmailItem.add(optOutBean);
				Log.v(TAG, ""+optOutBean.getProduct_id());
				Log.v("==", "data from database are ");
				Log.v("==", " id  "+cursor.getInt(cursor.getColumnIndex("_id")));
				Log.v("==", " p_Name  "+cursor.getString(cursor.getColumnIndex("product_name")));
				Log.v("==", " email_id  "+cursor.getString(cursor.getColumnIndex("email_id")));
				Log.v("==", " product_id  "+cursor.getInt(cursor.getColumnIndex("product_id")));
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return alOptOutEmailItem;
	}
	
	/**
	 * With several matches the bean of the last row wins. With no match the shared optOutBean
	 * field is returned unchanged, so the result may be null or a bean left by an earlier call.
	 */
	public OptOutEmailBean fetchOptOutEmaiItem(int p_id){
		
		String strQuery = "SELECT * FROM "+ConstantValues.OPT_EMAIL_TABLE+" WHERE product_id = "+p_id;
		cursor = database.rawQuery(strQuery,null);
		if((cursor.getCount() > 0) && (cursor.moveToFirst())){
			do {
				optOutBean = new OptOutEmailBean();
				optOutBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				optOutBean.setProduct_name(cursor.getString(cursor.getColumnIndex("product_name")));
				optOutBean.setEmailId(cursor.getString(cursor.getColumnIndex("email_id")));
				optOutBean.setProduct_id(cursor.getInt(cursor.getColumnIndex("product_id")));
				
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		return optOutBean;
	}
	
	/**
	 * Serializes the profile bean to a JSON string with Gson so it fits a single text column;
	 * getLoyaltyCard(Cursor) reverses this. Gson turns a null profile into the text "null".
	 */
	private ContentValues getLoyaltyCardValue(ClsLoyaltyCard clsLoyaltyCard){
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id",clsLoyaltyCard.getId());
		contentValues.put("profile_id",clsLoyaltyCard.getProfileId());
		contentValues.put("card_name",clsLoyaltyCard.getCardName());
		contentValues.put("card_description", clsLoyaltyCard.getCardDescription());
		contentValues.put("card_purchase_count", clsLoyaltyCard.getCardPurchaseCount());
		contentValues.put("free_count", clsLoyaltyCard.getFreeCount());
		Gson gson=new Gson();
		String profile=gson.toJson(clsLoyaltyCard.getProfileBean());
		contentValues.put("profile", profile);
		contentValues.put("expiry_date", clsLoyaltyCard.getExpiryDate());
		return contentValues;
	}
	
	
	/**
	 * Maps the bean's time to the date column and pos to position; the card id is stored in _id.
	 */
	private ContentValues getLoyaltyCardDateValue(ClsLoyaltyCardDate clsLoyaltyCardDate){
		ContentValues contentValues = new ContentValues();
		contentValues.put("_id",clsLoyaltyCardDate.getId());
		contentValues.put("date",clsLoyaltyCardDate.getTime());
		contentValues.put("position",clsLoyaltyCardDate.getPos());
		return contentValues;
	}
	
	/**
	 * Only tests whether at least one row exists, so the full row fetched by select * is never
	 * read.
	 */
	public boolean containLoyaltyCard(int id){
		Cursor cursor=database.rawQuery("select * from loyaltyCard where _id="+id, null);
		if(cursor.getCount()>0){
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	/**
	 * A date row is identified by the pair of card id and position, not by _id alone.
	 */
	public boolean containLoyaltyCardDate(int id,int pos){
		Cursor cursor=database.rawQuery("select * from loyaltyCardDate where _id="+id+" and position="+pos, null);
		if(cursor.getCount()>0){
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	/**
	 * Acts as an upsert keyed on _id. The update branch returns the number of rows changed, while
	 * the insert branch returns the new rowid or -1, and a null card returns -1. A non-numeric id
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public long insert(ClsLoyaltyCard clsLoyaltyCard){
		if(clsLoyaltyCard==null){
			return -1;
		}
		if(containLoyaltyCard(Integer.parseInt(clsLoyaltyCard.getId()))){
			return database.update("loyaltyCard",getLoyaltyCardValue(clsLoyaltyCard),"_id = ?",new String[]{String.valueOf(clsLoyaltyCard.getId())});
		}else{
			return database.insert("loyaltyCard", null,getLoyaltyCardValue(clsLoyaltyCard));
		}
	}
	
	/**
	 * An existing (id, position) pair is left untouched and reported as 0, so a repeated date
	 * never overwrites the stored time; new pairs return the rowid or -1.
	 */
	public long insert(ClsLoyaltyCardDate clsLoyaltyCardDate){
		if(clsLoyaltyCardDate==null){
			return -1;
		}
		if(containLoyaltyCardDate(Integer.parseInt(clsLoyaltyCardDate.getId()),clsLoyaltyCardDate.getPos())){
			return 0;
		}else{
			return database.insert("loyaltyCardDate", null,getLoyaltyCardDateValue(clsLoyaltyCardDate));
		}
	}
	
	/**
	 * Returns null, not an empty list, when the table has no rows, so callers must check for null.
	 */
	public ArrayList<ClsLoyaltyCard> getLoyaltyCardList(){
		Cursor cursor=database.rawQuery("select * from loyaltyCard", null);
		ArrayList<ClsLoyaltyCard> clsLoyaltyCards = null;
		if (cursor.moveToFirst()) {
			clsLoyaltyCards = new ArrayList<ClsLoyaltyCard>();
			do {
				clsLoyaltyCards.add(getLoyaltyCard(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return clsLoyaltyCards;
	}
	
	/**
	 * Unlike getLoyaltyCardList, this returns an empty list when the card has no dates.
	 */
	public ArrayList<ClsLoyaltyCardDate> getLoyaltyCardDateList(int id){
		Cursor cursor=database.rawQuery("select * from loyaltyCardDate where _id="+id, null);
		ArrayList<ClsLoyaltyCardDate> clsLoyaltyCardDates =	new ArrayList<ClsLoyaltyCardDate>();
		if (cursor.moveToFirst()) {
			do {
				clsLoyaltyCardDates.add(getLoyaltyCardDate(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return clsLoyaltyCardDates;
	}
	
	  /**
	   * Here _id is the owning card's id, so every date row of that card is removed; true if any
	   * row went.
	   */
	  public boolean deleteCardDate(int rowId) {

	        return database.delete("loyaltyCardDate", "_id = ?",
	                new String[] { String.valueOf(rowId) }) > 0;

	    }
	
	 /**
	  * Removes the card's dates first so no date rows remain for a deleted card; the result
	  * reflects only whether the card row itself was deleted.
	  */
	 public boolean deleteCard(int rowId) {
		 
		deleteCardDate(rowId);

	    return database.delete("loyaltyCard", "_id = ?",
	                new String[] { String.valueOf(rowId) }) > 0;

	    }
	 
	 /**
	  * Returns null when no card has that id.
	  */
	 public ClsLoyaltyCard getLoyaltyCard(int id){
		ClsLoyaltyCard clsLoyaltyCard=null;
		Cursor cursor=database.rawQuery("select * from loyaltyCard where _id="+id, null);
		if (cursor.moveToFirst()) {
			clsLoyaltyCard=getLoyaltyCard(cursor);
		}
		cursor.close();
		return clsLoyaltyCard;
	 }
	
	/**
	 * The cursor must already sit on a row of loyaltyCard; the profile JSON is parsed back into a
	 * ProfileBean, and a SQL NULL there yields a null bean.
	 */
	private ClsLoyaltyCard getLoyaltyCard(Cursor cursor){
		ClsLoyaltyCard clsLoyaltyCard = new ClsLoyaltyCard();
		clsLoyaltyCard.setId(cursor.getString(cursor.getColumnIndex("_id")));
		clsLoyaltyCard.setProfileId(cursor.getString(cursor.getColumnIndex("profile_id")));
		clsLoyaltyCard.setCardName(cursor.getString(cursor.getColumnIndex("card_name")));
		clsLoyaltyCard.setCardDescription(cursor.getString(cursor.getColumnIndex("card_description")));
		clsLoyaltyCard.setCardPurchaseCount(cursor.getString(cursor.getColumnIndex("card_purchase_count")));
		clsLoyaltyCard.setFreeCount(cursor.getInt(cursor.getColumnIndex("free_count")));
		clsLoyaltyCard.setExpiryDate(cursor.getString(cursor.getColumnIndex("expiry_date")));
		Gson  gson=new Gson();
		ProfileBean profileBean=gson.fromJson(cursor.getString(cursor.getColumnIndex("profile")), ProfileBean.class);
		clsLoyaltyCard.setProfileBean(profileBean);
		return clsLoyaltyCard;
	}

	/**
	 * Reads the current cursor row of loyaltyCardDate, taking date as a long and position as an
	 * int.
	 */
	private ClsLoyaltyCardDate getLoyaltyCardDate(Cursor cursor){
		ClsLoyaltyCardDate clsLoyaltyCardDate = new ClsLoyaltyCardDate();
		clsLoyaltyCardDate.setId(cursor.getString(cursor.getColumnIndex("_id")));
		clsLoyaltyCardDate.setTime(cursor.getLong(cursor.getColumnIndex("date")));
		clsLoyaltyCardDate.setPos(cursor.getInt(cursor.getColumnIndex("position")));
		return clsLoyaltyCardDate;
	}

}
