/*
 * Type 100 attachment for game moves, where the string gameType chooses the payload. "1" uses
 * GameData, with player details and a row and column. "2" uses GuessGameData, with drawing
 * settings, a keyword and a path of points. toJsonObject and fromJsonObject both put the game type
 * under type and the payload under data inside the CustomAttachment data object. Plain fields go
 * through fastjson, while the keyword and the path list are read back with Gson.
 */
package com.dalmelia.ui.primsg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmero.baselib.entity.KeywordBean;
import com.ralmero.baselib.entity.Point;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GameControlAttachment extends CustomAttachment {
    /**
     * These keys sit inside the data object that CustomAttachment wraps, so the outer wrapper and
     * this object both use type and data.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_DATA = "data";

    public String gameType;               //1 对战 2 你画我猜
    public GameData gameData;
    public GuessGameData guessGameData;

    public GameControlAttachment() {
        super(100);
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE,gameType);
        // gameType must be set first, since a switch on a null String throws; any value other than
        // "1" or "2" writes only the type.
        switch (gameType){
            case "1":
                // With no payload object set, the data key is left out.
                if(gameData!=null) {
                    JSONObject data = new JSONObject();
                    data.put("avatar", gameData.getAvatar());
                    data.put("gId", gameData.getGId());
                    data.put("handle", gameData.getHandle());
                    data.put("imId", gameData.getImId());
                    data.put("nickName", gameData.getNickName());
                    data.put("uid", gameData.getUid());
                    data.put("row", gameData.getRow());
                    data.put("col", gameData.getCol());
                    object.put(KEY_DATA, data);
                }
                break;
            case "2":
                if(guessGameData!=null) {
                    JSONObject data = new JSONObject();
                    data.put("handle", guessGameData.getHandle());
                    data.put("color", guessGameData.getColor());
                    data.put("width", guessGameData.getWidth());
                    data.put("height", guessGameData.getHeight());
                    data.put("lineWidth", guessGameData.getLineWidth());
                    data.put("keyword", guessGameData.getKeyword());
                    // keyword and paths are stored as objects and serialized by fastjson when
                    // packAttachment turns the whole message into text.
                    data.put("paths", guessGameData.getPaths());
                    object.put(KEY_DATA, data);
                }
                break;
        }


        return object;
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) {
        this.gameType = jsonObject.getString(KEY_TYPE);
        JSONObject data = jsonObject.getJSONObject(KEY_DATA);
        // The same precondition applies here: a missing type key leaves gameType null and the
        // switch throws.
        switch (gameType){
            case "1":
                // A fresh payload is created even when data is missing, so the getter then returns
                // an object with zero and null fields.
                this.gameData = new GameData();
                if(data!=null) {
                    this.gameData.setAvatar(data.getString("avatar"));
                    // The getXValue calls read missing numbers as 0.
                    this.gameData.setGId(data.getLongValue("gId"));
                    this.gameData.setHandle(data.getIntValue("handle"));
                    this.gameData.setImId(data.getLongValue("imId"));
                    this.gameData.setNickName(data.getString("nickName"));
                    this.gameData.setUid(data.getLongValue("uid"));
                    this.gameData.setRow(data.getIntValue("row"));
                    this.gameData.setCol(data.getIntValue("col"));
                }
                break;
            case "2":
                this.guessGameData = new GuessGameData();
                if(data!=null) {
                    this.guessGameData.setHandle(data.getIntValue("handle"));
                    this.guessGameData.setColor(data.getIntValue("color"));
                    this.guessGameData.setWidth(data.getIntValue("width"));
                    this.guessGameData.setHeight(data.getIntValue("height"));
                    this.guessGameData.setLineWidth(data.getFloatValue("lineWidth"));
                    // Once parsed from text, the nested keyword is a JSON object that getString
                    // returns as JSON text, which Gson maps to KeywordBean.
                    this.guessGameData.setKeyword(new Gson().fromJson(data.getString("keyword"),KeywordBean.class));
                    // The TypeToken keeps the ArrayList<Point> element type, which a plain class
                    // literal would lose to erasure.
                    Type type = new TypeToken<ArrayList<Point>>() {}.getType();
                    ArrayList<Point> paths = new Gson().fromJson(data.getString("paths"),type);
                    this.guessGameData.setPaths(paths);
                }
                break;
        }
    }

    //游戏数据
    public GameData getGameData() {
        return gameData;
    }

    public String getGameType() {
        return gameType;
    }

    public GuessGameData getGuessGameData() {
        return guessGameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    /**
     * Sets the game type string, not the attachment's int type tag, which stays 100.
     */
    public void setType(String type) {
        this.gameType = type;
    }

    public void setGuessGameData(GuessGameData guessGameData) {
        this.guessGameData = guessGameData;
    }

    public GameControlAttachment(String json) {
        // Fills the fields from the data that CustomAttachment extracts from json; with null data,
        // applyJson skips parsing and gameType stays null.
        super(100, json);
    }

    public GameControlAttachment(JSONObject jsonObject) {
        this();
        fromJsonObject(jsonObject);
    }

    /**
     * Payload for game type "1": player avatar, nickname and IDs, plus a handle and a row and
     * column, copied field by field in toJsonObject and fromJsonObject.
     */
    public static class GameData {
        public String  avatar;
        public int     handle;
        public long    uid;
        public long    imId;
        public String  nickName;
        public long    gId;
        public int     row;
        public int col;

        public String getAvatar() {
            return avatar;
        }

        public int getCol() {
            return col;
        }

        public int getHandle() {
            return handle;
        }

        public long getImId() {
            return imId;
        }

        public String getNickName() {
            return nickName;
        }

        public int getRow() {
            return row;
        }

        public long getUid() {
            return uid;
        }

        public long getGId() {
            return gId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCol(int col) {
            this.col = col;
        }

        public void setHandle(int handle) {
            this.handle = handle;
        }

        public void setImId(long imId) {
            this.imId = imId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setGId(long gId) {
            this.gId = gId;
        }
    }

    /**
     * Payload for game type "2": stroke color, line width, canvas width and height, the keyword
     * and the list of points.
     */
    public static class GuessGameData {
        public static final int OPTION_1 = 1;
        public static final int OPTION_2 = 2;
        public static final int OPTION_3 = 3;
        public static final int OPTION_4 = 4;
        public static final int OPTION_5 = 5;
        public static final int OPTION_6 = 6;

        /**
         * handle is written and read under the same key in both payloads.
         */
        public int handle;
        public int color;          //颜色
        public float lineWidth;    //线宽
        public int width;          //宽
        public int height;         //高
        public KeywordBean keyword;         //关键字
        public ArrayList<Point> paths;

        public int getColor() {
            return color;
        }

        public int getHandle() {
            return handle;
        }

        public int getHeight() {
            return height;
        }

        public KeywordBean getKeyword() {
            return keyword;
        }

        public float getLineWidth() {
            return lineWidth;
        }

        public ArrayList<Point> getPaths() {
            return paths;
        }

        public int getWidth() {
            return width;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setHandle(int handle) {
            this.handle = handle;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setKeyword(KeywordBean keyword) {
            this.keyword = keyword;
        }

        public void setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
        }

        public void setPaths(ArrayList<Point> paths) {
            this.paths = paths;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
