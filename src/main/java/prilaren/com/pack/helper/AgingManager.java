/*
 * Keeps one shared set of aging-effect data: the item list parsed from a bundled JSON config, the
 * faces found in the current photo with a normalized 65-point copy of each, and undo and redo
 * stacks of AgingEvent records. Each item gets its texture, vertex array and preview from assets,
 * and its texture can instead come from a file on disk. normalizeFaces must run before
 * getFacePoints, which reads normalizedFaces. New actions go through recordAging, which clears
 * redo. undo and redo move events between the two stacks and hand each one to historyListener,
 * which must be set first.
 */
package prilaren.com.pack.helper;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cerdillac.phototool.R;
import com.prilaren.GlideApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.face.AgingItem;
import com.welnolix.perfectme.bean.FaceInfoBean;
import prilaren.com.pack.feature.edit.history.AgingEvent;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;

import com.prilaren.utils.FileUtils;

public class AgingManager {
    private List<AgingItem> agingItems;
    /**
     * Created eagerly, so the constructor's config parse runs when the class is first used.
     */
    private static AgingManager instance = new AgingManager();
    public Stack<AgingEvent> undoStack = new Stack<>();
    public Stack<AgingEvent> redoStack = new Stack<>();
    /**
     * The caller's list as passed to normalizeFaces, held by reference, so clearAll empties the
     * caller's list as well.
     */
    public List<FaceInfoBean> faceInfos;
    // 归一化的人脸点
    public List<FaceInfoBean> normalizedFaces;
    public AgingHistoryListener historyListener;
    public AgingRefreshListener refreshListener;

    private AgingManager(){ loadAgingCategories(); }

    private String formatTwoStrings(int a, int b) {
        return MyApplication.appContext.getString(a) + ": " + MyApplication.appContext.getString(b);
    }

    private static PointF midpointOfSegments(PointF a1, PointF a2, PointF b1, PointF b2) {
        return midpoint(a2, b1);
    }

    private static PointF midpoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    public static AgingManager getInstance() {
        if (null == instance) {
            instance = new AgingManager();
        }
        return instance;
    }



    /**
     * A new aging step leaves the redo history stale, so redo is dropped after the event is
     * pushed.
     */
    public void recordAging(AgingItem aging, AgingItem before, float x1, float y1, float x2, float y2) {
        AgingEvent agingEvent = new AgingEvent(aging, before, x1, y1, x2, y2);
        undoStack.add(agingEvent);
        redoStack.clear();
    }

    /**
     * Reloads only when the list is null. After a failed parse the list is empty but non-null, so
     * this method does not retry it.
     */
    public List<AgingItem> getAgingItems(){
        if (agingItems == null){
            loadAgingCategories();
        }
        return agingItems;
    }

    /**
     * Sizes the result as half the total float count of the normalized faces, one slot per x,y
     * pair (65 per face after normalizeFaces). It then fills the slots face by face, in list
     * order, from each face's clone point list. This throws if normalizeFaces has never run, since
     * normalizedFaces is still null.
     */
    public PointF[] getFacePoints(){
        int num = 0;
        for (int i = 0; i < normalizedFaces.size(); i++) {
            num += normalizedFaces.get(i).getFaceInfos().length;
        }
        PointF[] points = new PointF[num / 2];
        int pointIndex = 0;
        for (int i = 0; i < normalizedFaces.size(); i++) {
            FaceInfoBean faceInfoBean = normalizedFaces.get(i);
            PointF[] clonePointList = faceInfoBean.getClonePointList();
            for (int j = 0; j < clonePointList.length; j++) {
                points[pointIndex] = clonePointList[j];
                pointIndex++;
            }
        }
        return points;
    }

    /**
     * Status 1 decodes the texture from the aging/texture asset folder, and status 2 decodes the
     * file at the item's image path with the 800 by 1080 limits. Status 0 returns null.
     */
    public Bitmap loadAgingBitmap(AgingItem item){
        Bitmap agingBitmap = null;
        int status = checkItemSource(item);
        if (status == 1) {
            agingBitmap = BitmapUtil.decodeStream("aging/texture/" + item.texture);
        }else if (status == 2) {
            agingBitmap = BitmapUtil.decodeFileFit(item.getImagePath(), 800, 1080);
        }
        return agingBitmap;
    }

    /**
     * Expects a JSON array of objects with x and y fields, each becoming one PointF at the same
     * index, so [{"x":0.1,"y":0.2}] yields the single point (0.1, 0.2).
     */
    public PointF[] loadVertices(AgingItem item){
        String vertices = "aging/vertices/" + item.vertices;

        InputStream in = AssetCopier.INSTANCE.openAsset(vertices);
        String json = StorageUtil.readStreamToString(in);
        // The stream is fully read into json before it is closed; a close failure is only logged.
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = JSON.parseArray(json);
        PointF[] points = new PointF[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            PointF point = new PointF();
            point.x = jsonObject.getFloat("x");
            point.y = jsonObject.getFloat("y");
            points[i] = point;
        }
        return points;
    }

    /**
     * Returns 1 when the item's name matches the localized Normal string or its texture asset
     * opens. Returns 2 when no asset opens but the file at getImagePath exists, and 0 otherwise.
     * An exception from opening the asset is swallowed, so an item with no asset falls through to
     * the file check.
     */
    public int checkItemSource(AgingItem item){
        if(item.name.equals(MyApplication.appContext.getString(R.string.Normal))){
            return 1;
        }

        try {
            String assetName = "aging/texture/" + item.texture;
            InputStream texture = AssetCopier.INSTANCE.openAsset(assetName);
            if (texture != null) {
                texture.close();
                return 1;
            }
        }catch (Exception e){
        }

        File file = new File(item.getImagePath());
        if (file.exists()) {
            return 2;
        }
        return 0;
    }

    /**
     * Synchronized so that concurrent reloads do not interleave their clear and add steps on the
     * shared list. The list is cleared first, so repeated calls replace the items instead of
     * appending. Any failure, such as a missing asset or bad JSON, is swallowed and keeps the
     * items added before it.
     */
    public synchronized void loadAgingCategories() {
        try {
            if (null == agingItems) {
                agingItems = new ArrayList<>();
            }
            agingItems.clear();
            InputStream in = AssetCopier.INSTANCE.openAsset("config/cfg_aging_categories.json");
            String json = FileUtils.readStreamToString(in);
            in.close();

            // 只读取第一个分类的 items
            JSONArray agingsArray = JSON.parseArray(json).getJSONObject(0).getJSONArray("items");
            for(int j = 0; j < agingsArray.size(); j++){
                JSONObject agingObject = agingsArray.getJSONObject(j);
                AgingItem agingItem = agingObject.toJavaObject(AgingItem.class);
                agingItems.add(agingItem);
            }

        } catch (Exception e) {
        }
    }

    public void showPreview(AgingItem item, ImageView imageView){
        String filePath = "file:///android_asset/" + "aging/preview/" + item.preview;
        GlideApp.with(imageView)
                .load(filePath)
                .into(imageView);
    }

    public interface AgingRefreshListener{
        void onRefresh();
    }

    /**
     * Replaces any earlier normalized faces. Each face's clone point list needs at least 72
     * points, since index 71 is read. Coordinates are divided by width and height, so (540, 960)
     * in a 1080 by 1920 image becomes (0.5, 0.5); a zero width or height gives infinite or NaN
     * values.
     */
    public void normalizeFaces(List<FaceInfoBean> faces, int width, int height){
        faceInfos = faces;
        normalizedFaces = new ArrayList<>(faces.size());
        for (int i = 0; i < faces.size(); i++) {
            FaceInfoBean faceInfoBean = faces.get(i);
            PointF[] fps = faceInfoBean.getClonePointList();
            // 按固定顺序选取 65 个关键点，再按宽高归一化
            PointF[] points = new PointF[]{
                    fps[22],
                    fps[23],
                    fps[25],
                    fps[26],
                    fps[39],
                    fps[40],
                    fps[42],
                    fps[43],
                    fps[13],
                    fps[14],
                    fps[15],
                    fps[16],
                    fps[17],
                    fps[18],
                    fps[19],
                    fps[20],
                    fps[30],
                    fps[31],
                    fps[32],
                    fps[33],
                    fps[34],
                    fps[35],
                    fps[36],
                    fps[37],
                    fps[59],
                    midpoint(fps[59], fps[60]),
                    fps[60],
                    midpoint(fps[60], fps[61]),
                    fps[61],
                    fps[62],
                    fps[63],
                    fps[64],
                    fps[65],
                    fps[58],
                    fps[66],
                    fps[67],
                    fps[68],
                    fps[69],
                    fps[70],
                    fps[71],
                    fps[0],
                    fps[1],
                    fps[3],
                    fps[4],
                    fps[5],
                    fps[6],
                    fps[7],
                    fps[8],
                    fps[9],
                    fps[11],
                    fps[12],
                    fps[47],
                    fps[49],
                    fps[50],
                    fps[51],
                    midpoint(fps[51], fps[52]),
                    fps[52],
                    fps[53],
                    fps[54],
                    fps[56],
                    midpoint(fps[47], fps[56]),
                    midpointOfSegments(fps[47], fps[48], fps[55], fps[56]),
                    fps[57],
                    fps[21],
                    fps[38]
            };
            // Flattened as x0, y0, x1, y1 and so on, so 65 points give 130 floats, which
            // getFacePoints halves back to 65 slots.
            float points2[] = new float[points.length * 2];
            for (int j = 0; j < points.length; j++) {
                points2[j * 2] = points[j].x / width;
                points2[j * 2 + 1] = points[j].y / height;
            }
            FaceInfoBean faceBeanNew = new FaceInfoBean();
            faceBeanNew.setFaceInfos(points2);
            normalizedFaces.add(faceBeanNew);
        }
    }

    /**
     * Pops the newest undone event and lets historyListener reapply it. The event is then pushed
     * back onto undoStack so it can be undone again. An empty stack only shows a toast.
     */
    public void redo(){
        if (redoStack.isEmpty()) {
            ToastUtil.showResource(R.string.No_more_redos);
            return;
        }
        AgingEvent event = redoStack.pop();
        historyListener.onRedo(event);
        undoStack.push(event);
        ToastUtil.showText(formatTwoStrings(R.string.Redo, R.string.Aging));
    }

    /**
     * Empties both histories and the face lists; agingItems and the listeners are kept.
     */
    public void clearAll(){
        if (redoStack != null) {
            redoStack.clear();
        }
        if (undoStack != null) {
            undoStack.clear();
        }
        if (faceInfos != null) {
            faceInfos.clear();
        }
        if (normalizedFaces != null) {
            normalizedFaces.clear();
        }
    }

    /**
     * Works like redo in reverse: the event moves from undoStack to redoStack after
     * historyListener.onUndo reverts it.
     */
    public void undo(){
        if (undoStack.isEmpty()){
            ToastUtil.showResource(R.string.No_more_undos);
            return;
        }
        AgingEvent event = undoStack.pop();
        historyListener.onUndo(event);
        redoStack.push(event);
        ToastUtil.showText(formatTwoStrings(R.string.Undo, R.string.Aging));
    }

    /**
     * Called by undo and redo to revert or reapply one recorded aging event.
     */
    public interface AgingHistoryListener{
        void onUndo(AgingEvent event);
        void onRedo(AgingEvent event);
    }
}
