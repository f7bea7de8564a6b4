/*
 * Builds a KML export of one recorded map and stores it in the app's private files directory, in a
 * folder named after the map's id. The shared instance must first receive a Context through
 * setContext, which loads the localized folder labels and creates the maps directory.
 * savingMapTask then walks the map's lines, groups them into folders by line code, adds point
 * placemarks, line strings and shared styles, and serializes the tree to a .kml file. Between
 * steps it checks the thread's interrupt flag, so a cancelled export stops and removes its partial
 * output. getKMLFile and kmlExists find the stored file later, and shareIndividualMap builds and
 * returns it in one call.
 */
package com.welsafen.softwaresolutions.android.geolink.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.Log;

import com.ekito.simpleKML.Serializer;
import com.ekito.simpleKML.model.Coordinate;
import com.ekito.simpleKML.model.Coordinates;
import com.ekito.simpleKML.model.Document;
import com.ekito.simpleKML.model.Feature;
import com.ekito.simpleKML.model.Folder;
import com.ekito.simpleKML.model.Geometry;
import com.ekito.simpleKML.model.Icon;
import com.ekito.simpleKML.model.IconStyle;
import com.ekito.simpleKML.model.Kml;
import com.ekito.simpleKML.model.LabelStyle;
import com.ekito.simpleKML.model.LineString;
import com.ekito.simpleKML.model.LineStyle;
import com.ekito.simpleKML.model.Placemark;
import com.ekito.simpleKML.model.Point;
import com.ekito.simpleKML.model.Style;
import com.ekito.simpleKML.model.StyleSelector;
import com.welsafen.softwaresolutions.android.geolink.activities.R;
import com.welsafen.softwaresolutions.android.geolink.application.GeolinkApplication;
import com.welsafen.softwaresolutions.android.geolink.entities.LineRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.MapRecord;
import com.welsafen.softwaresolutions.android.geolink.entities.PointRecord;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class KMLManager {

    /**
     * Created on first use by getInstance and then shared, so the Context, directories and labels
     * set through setContext serve every caller; sync is the lock that guards creation.
     */
    private static KMLManager instance = null;
    private static Object sync = new Object();

    /**
     * Tests for null once without the lock, to skip locking after creation, then again inside it,
     * so threads that both pass the first test still create only one instance.
     */
    public static KMLManager getInstance() {
        if (instance == null)
            synchronized (sync) {
                if (instance == null) {
                    instance = new KMLManager();
                }
            }

        return instance;
    }

    /**
     * Joined onto the app's files directory by setContext; File treats a leading slash in a child
     * name as relative to the parent, so the folder lands inside that directory.
     */
    private final String mapsDirectory = "/Maps/";

    private KMLManager() {
    }

    /**
     * Both stay null until setContext runs, so exports and lookups must come after that call.
     */
    File root;
    File kmlFileRoot;

    private Context context;

    /**
     * Must be called before any export or lookup. It loads the localized labels used as folder
     * names and creates the maps folder; mkdir makes only that last level, since getFilesDir
     * already exists.
     */
    public void setContext(Context context) {
        this.context = context;
        // These labels are also the keys getFeature uses to find the points and lines subfolders
        // again, so the same strings serve both roles.
        pointsString = context.getResources().getString(R.string.points);
        linesString = context.getResources().getString(R.string.lines);

        root = context.getFilesDir();
        kmlFileRoot = new File(root, mapsDirectory);
        if (!kmlFileRoot.exists())
            kmlFileRoot.mkdir();


    }

    // KML expects colors as AABBGGRR, so the red and blue channels are swapped and alpha is halved
    private String getColorCodeForKML(String strColor) {
        int color = Color.parseColor(strColor);
        // Worked example: "#FF0000" parses to 0xFFFF0000; with red and blue exchanged and alpha
        // 127 it becomes 0x7F0000FF, printed as "#7F0000FF", eight uppercase hex digits with zero
        // padding.
        int intColor = Color.argb(127, Color.blue(color), Color.green(color), Color.red(color));
        return String.format("#%08X", (0xFFFFFFFF & intColor));
    }

    /**
     * Looks up the code's display color through LineCodes and converts it, so a code's line style
     * and its point labels get the same KML color.
     */
    private String getColorCodeForKMLForLine(Character code) {
        String colorCode = LineCodes.getInstance().getColorCode(code);
        return getColorCodeForKML(colorCode);
    }

    /**
     * Thread.isInterrupted leaves the flag set, so once a thread is interrupted every later check
     * throws as well; the checks spread through savingMapTask and addToZip make a cancellation
     * take effect between steps.
     */
    private void checkIfInterrupted() throws InterruptedException {
        if (Thread.currentThread().isInterrupted()) {
            Log.i("Sharing", "I'm interrupted... save yourself");
            throw new InterruptedException();
        }
    }



    /**
     * Builds the export on the calling thread and returns the stored file. If the build is
     * interrupted, it deletes whatever file getKMLFile still finds and returns null. A failed
     * write also ends in null, because savingMapTask removes the file and its folder before it
     * returns.
     */
    public File shareIndividualMap(MapRecord record){
        try {
            Log.i("Sharing", "Thread started");
            getInstance().savingMapTask(record);
            // The folder is recreated for each export, so its first entry is the .kml just
            // written.
            return getInstance().getKMLFile(record);
        } catch (InterruptedException e) {
            File f = getInstance().getKMLFile(record);
            if (f != null && f.exists()) {
                f.delete();
            }
            return null;
        }
    }

    public void savingMapTask(MapRecord record) throws InterruptedException {
        // lineCodes keeps one top-level folder per line code, so lines that share a code land
        // together; definedStyles is keyed by style id, so each style enters the document once per
        // export.
        HashMap<Character,Folder> lineCodes = new HashMap<>();
        HashMap<String,Style> definedStyles = new HashMap<>();

        context.getResources().getString(R.string.untitled);

        // Named by map id, the same name getKMLFile uses to find the result.
        String kmlFolderName = String.valueOf(record.getId());
        // Document and file name: MapExport, an underscore, then the creation date as four-digit
        // year, month and day.
        String kmlName = "MapExport"+android.text.format.DateFormat.format("_yyyyMMdd",record.getCreatedDate());

        // Icon URLs already seen in this export; addPlacemark builds an icon style only for a URL
        // that is not yet in this list.
        ArrayList<String> assetsForKML = new ArrayList<String>();

        Kml kml = new Kml();

        Document document = new Document();
        document.setName(kmlName);
        String formatedTime = android.text.format.DateFormat.getTimeFormat(GeolinkApplication.getContext()).format(record.getCreatedDate());
        String formatedDate = android.text.format.DateFormat.getDateFormat(GeolinkApplication.getContext()).format(record.getCreatedDate());
        // createNLineText drops null or empty parts, so a map without a description gets no blank
        // line.
        document.setDescription(createNLineText(record.getTitle(),
                record.getDesc(),
                String.format(RECORDED_ON, formatedDate, formatedTime)));
        // Both lists start empty here because addStyle, addFolderTo and addPlacemark append to
        // them directly.
        document.setStyleSelector(new ArrayList<StyleSelector>());
        document.setFeatureList(new ArrayList<Feature>());
        kml.setFeature(document);


        for (LineRecord line : record.getLines()) {
            checkIfInterrupted();
            Folder codeFolder;
            // The first line with a given code creates its folder, named with the code's display
            // value; later lines reuse that folder from the map.
            if (!lineCodes.containsKey(line.getCode())) {
                codeFolder = new Folder();
                addFolderTo(codeFolder, document, LineCodes.getInstance().getValueForCode(line.getCode()));
                lineCodes.put(line.getCode(), codeFolder);
            } else {
                codeFolder = lineCodes.get(line.getCode());
            }

            Collection<PointRecord> points = line.getPoints();
            // Lines without points add nothing beyond their code folder. The type of the first
            // point decides the branch. A single-point line yields one placemark in the code
            // folder's points subfolder. Any other line gets a folder of its own, with a placemark
            // for each point and a drawn line.
            if (points.iterator().hasNext()) {

                //if is a single point then search here
                if (line.getPoints().iterator().next().getType() == PointRecord.TYPE_SINGLE_POINT) {
                    PointRecord point = line.getPoints().iterator().next();
                    // The subfolder is found by its localized name and made only once per code
                    // folder; the cast holds because only folders are added under that name.
                    Folder pointsFolder = (Folder) getFeature(codeFolder, pointsString);
                    if (pointsFolder == null) {
                        pointsFolder = new Folder();
                        addFolderTo(pointsFolder, codeFolder, pointsString);
                    }
                    addPlacemark(line, point, document, pointsFolder, assetsForKML, "relativeToGround", definedStyles);
                }
                //not a single point
                else {

                    Folder linesFolder = (Folder) getFeature(codeFolder, linesString);
                    if (linesFolder == null) {
                        linesFolder = new Folder();
                        addFolderTo(linesFolder, codeFolder, linesString);
                    }
                    Folder lineNameFolder = new Folder();
                    String lineName = line.getLabel();
                    if (lineName.equals("")) {
                        // An empty label falls back to the localized word for a line, so the
                        // folder always has a name.
                        lineName = context.getResources().getString(R.string.line);
                    }
                    // A new folder is made for every line, so two lines with the same label give
                    // two sibling folders.
                    addFolderTo(lineNameFolder, linesFolder, lineName);


                    // One style id per code, for example "line_A" for code 'A'; addStyle skips ids
                    // already defined, so all lines of a code share one style.
                    String styleLineName = "line_" + line.getCode();
                    String color = getColorCodeForKMLForLine(line.getCode());

                    addStyle(document, styleLineName, color, definedStyles);


                    final String DEPTH = "depth";
                    String styleContinuousLinePoints = DEPTH+"_" + line.getCode();
                    // Eight hex zeros make a fully transparent KML color, registered once per code
                    // under an id such as "depth_A".
                    String colorContinuous = "#00000000";
                    addStyle(document, styleContinuousLinePoints, colorContinuous, definedStyles);


                    // Each point's Coordinate object is added to both lists; the drawn line string
                    // is built from coordonates with the style named styleLineName.
                    Coordinates coordonates = new Coordinates();
                    coordonates.setList(new ArrayList<Coordinate>());

                    Coordinates coordinatesContinuousPoints = new Coordinates();
                    coordinatesContinuousPoints.setList(new ArrayList<Coordinate>());

                    for (final PointRecord point : line.getPoints()) {

                        addPlacemark(line, point, document, lineNameFolder, assetsForKML, "relativeToGround", definedStyles);

                        // Longitude comes first, as KML orders coordinates; the 0.1 altitude sits
                        // just below the 0.2 that addPlacemark gives point icons.
                        Coordinate coordinate = new Coordinate(point.getLongitude(), point.getLatitude(), 0.1);
                        coordonates.getList().add(coordinate);
                        coordinatesContinuousPoints.getList().add(coordinate);
                        // Checked after each point, so a long line stops soon after the thread is
                        // interrupted.
                        checkIfInterrupted();

                    }

                    //draw line
                    addLineToFolder(line, coordonates, lineNameFolder, styleLineName, "relativeToGround", "");

                }
            }
        }


        // This is the last check before any files are touched, so an interruption during the loops
        // leaves an earlier export on disk as it was.
        checkIfInterrupted();

        Serializer kmlSerializer = new Serializer();

        // A previous export of this map is removed first: its files, then the folder, since
        // File.delete removes only empty directories. Only one level is cleared.
        File oldFolder = new File(kmlFileRoot, kmlFolderName);
        if (oldFolder.exists()) {
            if (oldFolder.isDirectory()) {
                String[] children = oldFolder.list();
                for (int i = 0; i < children.length; i++) {
                    new File(oldFolder, children[i]).delete();
                }
            }
            oldFolder.delete();
        }

        File kmlFolder = new File(kmlFileRoot, kmlFolderName);
        // Recreating the folder leaves it holding only this .kml, which getKMLFile relies on when
        // it returns the first entry.
        kmlFolder.mkdir();

        File kmlFile = new File(kmlFolder, kmlName + ".kml");

        // Serializer failures are only logged, and the method then returns normally. A failed or
        // interrupted write removes the file and the folder, and an interruption is passed on.
        try {
            checkIfInterrupted();
            Log.i("Sharing", "Started writing");
            kmlSerializer.write(kml, kmlFile);
            Log.i("Sharing", "Stopped writing");

        } catch (Exception e) {
            e.printStackTrace();
            deleteKml(kmlFile);
            // Rethrowing lets shareIndividualMap and KMZTask run their own interrupt handling.
            if (e instanceof InterruptedException)
                throw (InterruptedException) e;
        }
    }

    /**
     * Searches only the direct children, returns the first with an equal name, and returns null
     * when none matches; every child must have a non-null name.
     */
    private Feature getFeature(Folder parentFolder, String name) {
        for (Feature f : parentFolder.getFeatureList()) {
            if (f.getName().equals(name))
                return f;
        }
        return null;
    }

    /**
     * Wraps the coordinates in one LineString inside a new placemark appended to folder. The
     * placemark refers to its style by id and is described with the code's display value, label,
     * notes, depth range and recording time.
     */
    private void addLineToFolder(final LineRecord record, Coordinates coordinates, Folder folder, String style, String altitudeMode, String name) {

        Placemark placemark = new Placemark();
        placemark.setStyleUrl("#" + style);
        placemark.setName(name);
        if (placemark.getGeometryList() == null)
            placemark.setGeometryList(new ArrayList<Geometry>());
        LineString lineValues = new LineString();
        // Tessellate 1 asks KML viewers to drape the line over the terrain between points.
        lineValues.setTessellate(1);
        lineValues.setAltitudeMode(altitudeMode);
        lineValues.setCoordinates(coordinates);
        placemark.getGeometryList().add(lineValues);


        //Calculate max and minimum depth of the line

        String description = null;
        // Read on every call, so the depth range follows the unit preference at export time.
        boolean isImperial = PrefUtils.isCurrentMeasurementUnitImperial(context);
        if(record.isLine()) {
            // Only positive depths count. Worked example: depths 0, 1.2 and 3.5 give min 1.2 and
            // max 3.5, shown as "1.2 → 3.5". If both format the same, only one value is shown. A
            // line with no positive depth shows no range.
            float depthMin = Float.MAX_VALUE;
            float depthMax = Float.MIN_VALUE;
            for (PointRecord point : record.getPoints()) {
                if (depthMin > point.getDepth(isImperial) && point.getDepth(isImperial)>0)
                    depthMin = point.getDepth(isImperial);
                if (depthMax < point.getDepth(isImperial) && point.getDepth(isImperial)>0)
                    depthMax = point.getDepth(isImperial);
            }

            String depthMinString = MeasurementDisplayUtils.getInstance().getFormatedValue(depthMin, isImperial);
            String depthMaxString = MeasurementDisplayUtils.getInstance().getFormatedValue(depthMax, isImperial);

            // With no positive depth, depthMin stays at Float.MAX_VALUE and exceeds depthMax,
            // which selects the null branch.
            if (depthMin > depthMax)
                description = null;
            else if (!depthMinString.equals(depthMaxString))
                description = depthMinString + " → " + depthMaxString;
            else
                description = depthMinString;
        }


        String formatedTime = android.text.format.DateFormat.getTimeFormat(GeolinkApplication.getContext()).format(record.getCreatedDate());
        String formatedDate = android.text.format.DateFormat.getDateFormat(GeolinkApplication.getContext()).format(record.getCreatedDate());
        // The lone space is a non-empty part, so createNLineText keeps it as an almost blank
        // separator line between the notes and the depth details.
        placemark.setDescription(createNLineText(LineCodes.getInstance().getValueForCode(record.getCode()),
                record.getLabel(),
                record.getNotes()," ",
                description == null ? null : LINE_DEPTH_RANGE + description,
                String.format(RECORDED_ON, formatedDate, formatedTime)));
        folder.getFeatureList().add(placemark);
    }


    /**
     * Empty until setContext loads the localized labels; folders made before that call would get
     * empty names.
     */
    private String pointsString = "";
    private String linesString = "";


    /**
     * Adds a line style of width 6 in the given color to the document only when definedStyles
     * lacks the name, and records it there so later calls with the same name do nothing.
     */
    private void addStyle(Document document, String styleName, String color, HashMap<String, Style> definedStyles) {
        if(!definedStyles.containsKey(styleName)) {
            Style styleLine = new Style();
            styleLine.setId(styleName);

            LineStyle lineStyle = new LineStyle();
            lineStyle.setColor(color);
            lineStyle.setWidth(Float.valueOf(6));
            styleLine.setLineStyle(lineStyle);

            document.getStyleSelector().add(styleLine);

            definedStyles.put(styleName, styleLine);
        }
    }

    /**
     * Names the folder, gives it an empty feature list and appends it to the destination when one
     * is given; the destination's own list must already exist.
     */
    private void addFolderTo(Folder newFolder, Folder destinationFolder, String newFolderName) {
        newFolder.setName(newFolderName);
        newFolder.setFeatureList(new ArrayList<Feature>());
        if (destinationFolder != null) {
            destinationFolder.getFeatureList().add(newFolder);
        }
    }

    /**
     * Same steps for a Document parent, whose feature list savingMapTask sets before any folder is
     * added.
     */
    private void addFolderTo(Folder newFolder, Document destinationFolder, String newFolderName) {
        newFolder.setName(newFolderName);
        newFolder.setFeatureList(new ArrayList<Feature>());
        if (destinationFolder != null) {
            destinationFolder.getFeatureList().add(newFolder);
        }
    }

    /**
     * Adds one point placemark to folder. The icon URL is the resource prefix plus the file name
     * KMLIconFactory gives for the line code and point kind, and that URL also serves as the id of
     * a shared icon style.
     */
    private void addPlacemark(final LineRecord line, final PointRecord point, Document document, Folder folder, ArrayList<String> resources, String altitudeMode, HashMap<String, Style> definedStyles) {


        String pointImage = null;
        // Icon scale is 0.7, lowered to 0.5 for continuous points.
        float scale = 0.7f;
        // Start, continuous, end and single points choose the icon. Any other type leaves
        // pointImage null, and no placemark is added.
        if (point.getType() == PointRecord.TYPE_START_POINT) {
            pointImage = ENPOINT_ONLINE_RESOURCES + KMLIconFactory.getInstance().getIconPNG(line.getCode(), IconsChocolateFactory.Type.KMLStart);
        } else if (point.getType() == PointRecord.TYPE_CONTINUOUS_POINT) {
            pointImage = ENPOINT_ONLINE_RESOURCES + KMLIconFactory.getInstance().getIconPNG(line.getCode(), IconsChocolateFactory.Type.KMLSinglePoint);
            scale = 0.5f;
            // Continuous points go into a points subfolder of the given folder, created on first use
            // and then found again by name.
            if(getFeature(folder,pointsString)!=null)
                folder = (Folder) getFeature(folder,pointsString);
            else{
                Folder folderTemporary = new Folder();
                addFolderTo(folderTemporary,folder,pointsString);
                folder = folderTemporary;
            }

        } else if (point.getType() == PointRecord.TYPE_END_POINT) {
            pointImage = ENPOINT_ONLINE_RESOURCES + KMLIconFactory.getInstance().getIconPNG(line.getCode(), IconsChocolateFactory.Type.KMLEnd);
        } else if (point.getType() == PointRecord.TYPE_SINGLE_POINT) {
            pointImage = ENPOINT_ONLINE_RESOURCES + KMLIconFactory.getInstance().getIconPNG(line.getCode(), IconsChocolateFactory.Type.KMLSinglePoint);
        }


        if (pointImage != null) {

            // The shared style is made the first time a URL appears, so its scale comes from that
            // point. Continuous and single points both use the KMLSinglePoint icon, so whichever
            // kind comes first sets the scale for that URL.
            if(!resources.contains(pointImage)){
                resources.add(pointImage);

                if(!definedStyles.containsKey(pointImage)) {
                    Style style = new Style();
                    style.setId(pointImage);
                    IconStyle iconStyle = new IconStyle();
                    Icon icon = new Icon();
                    icon.setHref(pointImage);

                    iconStyle.setScale(scale);
                    iconStyle.setIcon(icon);

                    LabelStyle labelStyle = new LabelStyle();
                    // Label color follows the line code's color, with alpha 127 from
                    // getColorCodeForKML.
                    labelStyle.setColor(getColorCodeForKMLForLine(line.getCode()));
                    labelStyle.setScale(0.7f);
                    style.setLabelStyle(labelStyle);

                    style.setIconStyle(iconStyle);


                    document.getStyleSelector().add(style);

                    definedStyles.put(pointImage,style);
                }
            }

            Placemark placemark = new Placemark();
            placemark.setName(line.getLabel());

            // An inline style with label scale 0 hides the name on the map, while the style URL
            // below still picks up the shared icon.
            Style style = new Style();
            LabelStyle labelStyle = new LabelStyle();
            labelStyle.setScale(0.0f);
            style.setLabelStyle(labelStyle);
            placemark.setStyleSelector(Collections.singletonList((StyleSelector) style));
            placemark.setStyleUrl("#" + pointImage);

            Point pKml = new Point();
            pKml.setAltitudeMode(altitudeMode);
            pKml.setCoordinates(new Coordinate(point.getLongitude(), point.getLatitude(), 0.2));


            if (placemark.getGeometryList() == null)
                placemark.setGeometryList(new ArrayList<Geometry>());
            placemark.getGeometryList().add(pKml);

            String description;
            boolean isImperial = PrefUtils.isCurrentMeasurementUnitImperial(context);
            // Depth and GPS accuracy are shown in the unit chosen in preferences.
            String depth = MeasurementDisplayUtils.getInstance().getFormatedValue(point.getDepth(isImperial), isImperial);
            String accuracy = MeasurementDisplayUtils.getInstance().getFormatedValue(point.getAccuracy(isImperial), isImperial);
            // The time shown is the line's creation time, so every point of a line shows the same
            // one.
            String formatedTime = android.text.format.DateFormat.getTimeFormat(GeolinkApplication.getContext()).format(line.getCreatedDate());
            String formatedDate = android.text.format.DateFormat.getDateFormat(GeolinkApplication.getContext()).format(line.getCreatedDate());

            description = createNLineText(LineCodes.getInstance().getValueForCode(line.getCode()),
                    line.getLabel(),
                    line.getNotes()," ",
                    POINT_DEPTH + depth,
                    GPS+accuracy,
                    String.format(RECORDED_ON, formatedDate, formatedTime));


            placemark.setDescription(description);
            folder.getFeatureList().add(placemark);
        }
    }

    /**
     * Copies the stream into a new zip entry in 8 KiB chunks until read reports no more bytes,
     * checking for interruption after each chunk, then closes the input and the entry.
     */
    private void addToZip(ZipOutputStream zos, InputStream is, String filename) throws IOException, InterruptedException {
        byte[] buffer = new byte[8 * 1024];
        int len;
        ZipEntry entry = new ZipEntry(filename);
        zos.putNextEntry(entry);
        while ((len = is.read(buffer)) > 0) {
            zos.write(buffer, 0, len);
            checkIfInterrupted();
        }
        is.close();
        zos.closeEntry();
    }

    /**
     * Writes a zip holding the .kml under its own name, then each resource opened by name from the
     * app's assets. An old archive is deleted first, and the .kml is removed once copied. Failures
     * are only printed and the zip stream is closed in finally, so a partial archive can remain.
     */
    private void archiveToKMZ(File kml, ArrayList<String> resources, File kmz) {
        try {
            if(kmz.exists())
                kmz.delete();

            FileOutputStream fileOut = new FileOutputStream(kmz);
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fileOut));

            try {
                FileInputStream fi = new FileInputStream(kml);
                String klmFileName = kml.getName();
                addToZip(zos, fi, klmFileName);
                kml.delete();

                for (int i = 0; i < resources.size(); i++) {
                    String filename = resources.get(i);
                    AssetManager am = context.getAssets();
                    InputStream is = am.open(filename);
                    addToZip(zos, is, filename);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                zos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the map's folder holds an export file; a folder left empty does not count.
     */
    public boolean kmlExists(MapRecord record) {
        return getKMLFile(record) != null;
    }

    /**
     * Returns the first entry of the map's folder, or null when the folder is missing or empty.
     */
    public File getKMLFile(MapRecord record) {
        String kmlFolderName = String.valueOf(record.getId());
        File file = new File(kmlFileRoot, kmlFolderName);
        File[] files = file.listFiles();
        // listFiles yields null when the folder is missing, and it guarantees no order, so this
        // relies on the folder holding a single file.
        return files == null || files.length == 0 ? null : files[0];
    }

    /**
     * Deletes the file, then its folder; the folder goes only when nothing else is left in it.
     */
    public void deleteKml(File file) {
        File parent = file.getParentFile();
        file.delete();
        parent.delete();
    }

    /**
     * Prefix joined to icon file names to form the icon URLs, which serve as both style ids and
     * hrefs.
     */
    public static final String ENPOINT_ONLINE_RESOURCES = "https://cdn.example/media/app_images/";
    public static final String POINT_DEPTH = "Point Depth: ";
    public static final String GPS = "GPS Accuracy: ";
    public static final String LINE_DEPTH_RANGE = "Line Depth Range: ";
    /**
     * Format arguments are the date first and the time second.
     */
    public static final String RECORDED_ON = "Recorded on %s at %s";

    /**
     * Joins the non-null, non-empty items with newlines, with none leading or trailing. Example:
     * ("Code", null, "", "Note") gives "Code\nNote"; if every item is empty, the result is an
     * empty string.
     */
    private String createNLineText(String... items) {
        String text = "";
        boolean first = true;

        for (String item : items) {
            if (item != null && !item.isEmpty()) {
                if (first)
                    text += item;
                else
                    text += "\n" + item;
                first = false;
            }
        }

        return text;
    }


}
