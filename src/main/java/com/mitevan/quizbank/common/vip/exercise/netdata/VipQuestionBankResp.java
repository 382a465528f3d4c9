/*
 * Holds a reply with a response code and two lists of category entries, shenlun and xingce, each
 * entry carrying a parent id, a type id, a type name and an unlocked flag. Only the xingce entry
 * type is static and implements Parcelable, so only those entries can be written to and rebuilt
 * from an Android Parcel. Its writer and its Parcel constructor must handle the four fields in
 * exactly the same order, or every field read after a mismatch comes back wrong.
 */
package com.mitevan.quizbank.common.vip.exercise.netdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 题库数据
 */

public class VipQuestionBankResp {

	private int response_code;
	private ArrayList<ShenLunBean> shenlun;
	private ArrayList<XingCeBean> xingce;

	public int getResponse_code() {
		return response_code;
	}

	public ArrayList<ShenLunBean> getShenlun() {
		return shenlun;
	}

	public ArrayList<XingCeBean> getXingce() {
		return xingce;
	}

	public void setResponse_code(int response_code) {
		this.response_code = response_code;
	}

	public void setShenlun(ArrayList<ShenLunBean> shenlun) {
		this.shenlun = shenlun;
	}

	public void setXingce(ArrayList<XingCeBean> xingce) {
		this.xingce = xingce;
	}

	/**
	 * Non-static and not Parcelable, unlike XingCeBean, so an instance needs an enclosing
	 * VipQuestionBankResp and cannot be put into a Parcel directly.
	 */
	public class ShenLunBean {
		private int parent_id;
		private int type_id;
		private String type_name;
		private boolean unlocked;

		public int getParent_id() {
			return parent_id;
		}

		public int getType_id() {
			return type_id;
		}

		public String getType_name() {
			return type_name;
		}

		public boolean isUnlocked() {
			return unlocked;
		}

		public void setParent_id(int parent_id) {
			this.parent_id = parent_id;
		}

		public void setType_id(int type_id) {
			this.type_id = type_id;
		}

		public void setType_name(String type_name) {
			this.type_name = type_name;
		}

		public void setUnlocked(boolean unlocked) {
			this.unlocked = unlocked;
		}
	}

	public static class XingCeBean implements Parcelable {
		private int parent_id;
		private int type_id;
		private String type_name;
		private boolean unlocked;

		public int getParent_id() {
			return parent_id;
		}

		public int getType_id() {
			return type_id;
		}

		public String getType_name() {
			return type_name;
		}

		public boolean isUnlocked() {
			return unlocked;
		}

		public void setParent_id(int parent_id) {
			this.parent_id = parent_id;
		}

		public void setType_id(int type_id) {
			this.type_id = type_id;
		}

		public void setType_name(String type_name) {
			this.type_name = type_name;
		}

		public void setUnlocked(boolean unlocked) {
			this.unlocked = unlocked;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.type_id);
			dest.writeString(this.type_name);
			// A Parcel has no boolean writer here, so the flag goes out as one byte: true becomes
			// 1, false becomes 0.
			dest.writeByte((byte) (this.unlocked ? 1 : 0));
			dest.writeInt(this.parent_id);
		}

		/**
		 * Being the only declared constructor, it leaves the class without a no-argument
		 * constructor; outside this package and subclasses, instances come from CREATOR.
		 */
		protected XingCeBean(Parcel in) {
			this.type_id = in.readInt();
			this.type_name = in.readString();
			// Any nonzero byte reads as true, so the 1 written for true comes back as true and 0
			// as false.
			this.unlocked = in.readByte() != 0;
			this.parent_id = in.readInt();
		}

		/**
		 * Android looks up this static CREATOR field to rebuild Parcelable objects; newArray only
		 * allocates an array of nulls of the given size.
		 */
		public static final Creator<XingCeBean> CREATOR = new Creator<XingCeBean>() {
			@Override
			public XingCeBean createFromParcel(Parcel source) {
				return new XingCeBean(source);
			}

			@Override
			public XingCeBean[] newArray(int size) {
				return new XingCeBean[size];
			}
		};
	}
}
