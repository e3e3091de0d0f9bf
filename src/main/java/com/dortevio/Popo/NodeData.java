/*
 * Holds one node's settings and converts them to and from org.json objects and JSON array strings.
 * toJson and fromJson handle a single object, and toJsonStr and toArrayList wrap them to save and
 * restore a whole list as one string. The style travels as its enum ordinal, so encoding and
 * decoding must share the same order of Node.PopoStyle constants.
 */
package com.dortevio.Popo;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NodeData {
    
    /**
     * The default 4 matches the fallback fromJson uses, so a missing key decodes to the value a
     * fresh object has.
     */
    public int             mFre                  = 4;
    
    public int             mMasterRate           = 4;
    
    public int             mMasterRate_bf        = 4;
    
    public boolean         mIsBestKnow           = false;
    
    public boolean         mIsChangeColor        = false;
    
    public Node.PopoStyle  mPopoStyle            = Node.PopoStyle.OCEANSTYLE;
    
    public String strShowName;
    
    public String strName;
    
    @Override
    public String toString()
    {
        String resultString = "";
        
        resultString = "strShowName :" + strShowName + ", strName :" + strName + ", mFre :" + mFre + ", mMasterRate :"
                + mMasterRate + ", mMasterRate_bf :" + mMasterRate_bf + ", mIsBestKnow :" + mIsBestKnow
                + ", mIsChangeColor :" + mIsChangeColor + ", mPopoStyle :" + mPopoStyle;
        return resultString;
    }
    
    public static JSONObject toJson(NodeData node)
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            jsonObj.put("strShowName", node.strShowName);
            jsonObj.put("strName", node.strName);
            jsonObj.put("mFre", node.mFre);
            jsonObj.put("mMasterRate", node.mMasterRate);
            jsonObj.put("mMasterRate_bf", node.mMasterRate_bf);
            jsonObj.put("mIsBestKnow", node.mIsBestKnow);
            jsonObj.put("mIsChangeColor", node.mIsChangeColor);
            // the style is stored by its ordinal
            jsonObj.put("mPopoStyle", node.mPopoStyle.ordinal());
        }
        catch (JSONException e)
        {
            // On failure the error is only logged and the partly filled object is still returned.
            e.printStackTrace();
        }
        
        return jsonObj;
    }
    
    public static NodeData fromJson(JSONObject jsonObj)
    {
        if (jsonObj == null)
        {
            return null;
        }
        
        NodeData node = new NodeData();
        // optString yields an empty string for a missing key, so names that were null before
        // encoding come back empty rather than null.
        node.strShowName = jsonObj.optString("strShowName");
        node.strName = jsonObj.optString("strName");
        node.mFre = jsonObj.optInt("mFre", 4);
        node.mMasterRate = jsonObj.optInt("mMasterRate", 4);
        node.mMasterRate_bf = jsonObj.optInt("mMasterRate_bf", 4);
        node.mIsBestKnow = jsonObj.optBoolean("mIsBestKnow", false);
        node.mIsChangeColor = jsonObj.optBoolean("mIsChangeColor", false);
        // A missing or JSON null style keeps the default; otherwise the stored ordinal must be a
        // valid index into Node.PopoStyle.values(), e.g. 0 picks the first constant.
        if (!jsonObj.isNull("mPopoStyle"))
        {
            int idx = jsonObj.optInt("mPopoStyle");
            node.mPopoStyle = Node.PopoStyle.values()[idx];
        }
        
        return node;
    }
    
    public static String toJsonStr(ArrayList<NodeData> list)
    {
        if (list == null)
        {
            return null;
        }
        
        int count = list.size();
        JSONArray array = new JSONArray();
        for (int i = 0; i < count; i++)
        {
            NodeData node = list.get(i);
            // Null entries are skipped, so a three-element list with one null gives a two-element
            // array.
            if (node != null)
            {
                JSONObject jsonObj = NodeData.toJson(node);
                array.put(jsonObj);
            }
        }
        
        return array.toString();
    }
    
    public static ArrayList<NodeData> toArrayList(String str)
    {
        // Null and empty input both return null, unlike malformed input below.
        if (TextUtils.isEmpty(str))
        {
            return null;
        }
        
        ArrayList<NodeData> list = new ArrayList<NodeData>();
        JSONArray array = null;
        int count = 0;
        try
        {
            array = new JSONArray(str);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // When parsing fails, array stays null and count stays 0, so malformed text yields an
        // empty list instead of null.
        if (array != null)
        {
            count = array.length();
        }
        for (int i = 0; i < count; i++)
        {
            JSONObject jsonObj = array.optJSONObject(i);
            // Elements that are not JSON objects are skipped.
            if (jsonObj != null)
            {
                NodeData node = NodeData.fromJson(jsonObj);
                list.add(node);
            }
        }
        
        return list;
    }
    
}
