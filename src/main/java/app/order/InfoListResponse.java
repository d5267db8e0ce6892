/*
 * Parses a paged JSON list of notices into InfoItem objects plus LastUpdate and NextPage values.
 * parse appends to infoItems and never clears it, so two calls on one instance gather both pages.
 * InfoItem is Parcelable and writes and reads its six fields in one fixed order. InfoListConstants
 * holds two type codes, 1 and 2, which the static getters also return.
 */
package app.order;

import android.os.Parcel;
import android.os.Parcelable;

import app.dialog2.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InfoListResponse
{
   private ArrayList<InfoItem> infoItems = new ArrayList<>();
   
   /**
    * The live list is returned, so callers share it and can change it.
    */
   public final ArrayList<InfoItem> getInfoItems()
   {
      return infoItems;
   }

   private String lastUpdate = "";

   public final String getLastUpdate()
   {
      return lastUpdate;
   }

   private int nextPage;
   
   public final int getNextPage()
   {
      return nextPage;
   }

   public static final int getFirstType()
   {
      return InfoListConstants.FIRST_TYPE;
   }

   public static final int getSecondType()
   {
      return InfoListConstants.SECOND_TYPE;
   }

   public final void parse(String jsonDataString)
   {
      try
      {

         JSONObject json = new JSONObject(jsonDataString);

         Logger.warning("json:" + json);

         // optString gives an empty string when LastUpdate is absent.
         lastUpdate = json.optString("LastUpdate");

         JSONArray infoArray = json.optJSONArray("InfoList");

         // A missing or non-array InfoList yields zero items instead of an error.
         int len = infoArray == null ? 0 : infoArray.length();
         for (int i = 0; i < len; i++)
         {
            // getJSONObject throws for a non-object element. The catch then ends parsing, which
            // keeps the items added so far and leaves nextPage unchanged.
            JSONObject dataObject = infoArray.getJSONObject(i);
            if (dataObject != null)
            {
               InfoItem infoItem = new InfoItem();

               infoItem.setDate(dataObject.optString("Date"));

               // Read becomes 0 when absent, which differs from the -1 a new item starts with.
               infoItem.setRead(dataObject.optInt("Read"));

               infoItem.setTitle(dataObject.optString("Title"));

               infoItem.setDetail(dataObject.optString("Detail"));

               infoItem.setSender(dataObject.optString("Sender"));

               infoItem.setDetailUrl(dataObject.optString("InfoDetailUrl"));

               infoItems.add(infoItem);
            }
         }

         // NextPage is read last, so it changes only when the whole list has parsed.
         nextPage = json.optInt("NextPage");

      }
      catch (JSONException e)
      {
         Logger.error("", e);
      }
   }

   public static final class InfoListConstants
   {
      private InfoListConstants()
      {
      }

      /**
       * The marker argument is ignored. This constructor just delegates to the private one and is
       * the one the static constants field uses.
       */
      public InfoListConstants(kotlin.jvm.internal.DefaultConstructorMarker marker)
      {
         this();
      }

      private static final int FIRST_TYPE = 1;
      private static final int SECOND_TYPE = 2;

      public final int getFirstType()
      {
         return FIRST_TYPE;
      }

      public final int getSecondType()
      {
         return SECOND_TYPE;
      }
   }

   public static final class InfoItem implements android.os.Parcelable
   {
      private String date = "";

      public final String getDate()
      {
         return date;
      }

      private String detail = "";

      private String detailUrl = "";

      private int read = -1;

      private String sender = "";

      private String title = "";

      public InfoItem()
      {
      }

      /**
       * 0 means the parcelled data holds no file descriptors.
       */
      public int describeContents()
      {
         return 0;
      }

      public final String getDetail()
      {
         return detail;
      }

      public final String getDetailUrl()
      {
         return detailUrl;
      }

      public final int getRead()
      {
         return read;
      }

      public final String getSender()
      {
         return sender;
      }

      public final String getTitle()
      {
         return title;
      }

      public final void setDate(String str)
      {
         String checkdate = str;
         this.date = checkdate;
      }

      public final void setDetail(String str)
      {
         String detail1 = str;
         this.detail = detail1;
      }

      public final void setDetailUrl(String str)
      {
         String detailUrl1 = str;
         this.detailUrl = detailUrl1;
      }

      public final void setRead(int value)
      {
         read = value;
      }

      public final void setSender(String str)
      {
         String checkSender = str;
         this.sender = checkSender;
      }

      public final void setTitle(String str)
      {
         this.title = str;
      }

      /**
       * The write order must match the read order in InfoItem(Parcel): date, read, title, detail,
       * sender, detailUrl. A mismatch would shift values between fields.
       */
      public void writeToParcel(Parcel dest, int flags)
      {
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dest, "dest");
         dest.writeString(this.date);
         dest.writeInt(this.read);
         dest.writeString(this.title);
         dest.writeString(this.detail);
         dest.writeString(this.sender);
         dest.writeString(this.detailUrl);
      }

      public static final class InfoItemCreator implements Parcelable.Creator
      {
         private InfoItemCreator()
         {
         }

         public InfoItemCreator(kotlin.jvm.internal.DefaultConstructorMarker marker)
         {
            this();
         }

         public InfoItem createFromParcel(Parcel parcel)
         {
            // checkNotNullParameter throws for a null parcel before any item is built.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new InfoItem(parcel);
         }

         public InfoItem[] newArray(int size)
         {
            return new InfoItem[size];
         }
      }

      /**
       * Android looks up this CREATOR field to rebuild InfoItem objects from a Parcel.
       */
      public static final InfoItemCreator CREATOR = new InfoItemCreator(null);

      /**
       * The defaults are overwritten at once by the reads below. readString can return null, so
       * fields may be null after unparcelling.
       */
      protected InfoItem(Parcel in)
      {
         this.date = "";
         this.read = -1;
         this.title = "";
         this.detail = "";
         this.sender = "";
         this.detailUrl = "";
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(in, "in");
         this.date = in.readString();
         this.read = in.readInt();
         this.title = in.readString();
         this.detail = in.readString();
         this.sender = in.readString();
         this.detailUrl = in.readString();
      }
   }

   public static final InfoListConstants constants = new InfoListConstants(null);
}
