/*
 * Groups collage layouts under a category with layer counts. The TemplateProject constructor turns
 * a template into one layout: it keeps the template layers marked showPlus or ina that have a
 * rect, rescales their rects by the template size, resolves each image to a project file path or a
 * raw 0x-prefixed name, and numbers them in order while counting the showPlus ones.
 */
package prilaren.com.pack.bean.collage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.template.Template;
import prilaren.com.pack.bean.template.TemplateLayer;
import prilaren.com.pack.bean.template.TemplateProject;

public class CollageGroup {

    public String category;  //如"template"
    /**
     * Counts layers added by the template constructor and supplies each one's id.
     */
    public int layerCount;
    public int showPlusLayerCount;

    public List<CollageLayout> items;

    public CollageGroup(){}

    public CollageGroup(String category, int layerCount, List<CollageLayout> items){
        this.category = category;
        this.layerCount = layerCount;
        this.items = items;
    }

    /**
     * With a null template the item list stays empty and both counts stay 0.
     */
    public CollageGroup(TemplateProject project){
        Template template = project.getTemplate();

        this.category = "template";
        this.layerCount = 0;
        this.showPlusLayerCount = 0;
        this.items = new ArrayList<>();

        if (template != null) {
            CollageLayout firstItem = new CollageLayout();
            firstItem.name = project.name;
            firstItem.layers = new ArrayList<>();
            items.add(firstItem);

            for (TemplateLayer templateLayer : template.templateLayers) {
                // Layers failing this test are skipped and take no id.
                if ((templateLayer.showPlus || templateLayer.ina) && templateLayer.rect != null) {
                    CollageLayer layer = new CollageLayer();
                    layer.still = true;
                    // Dividing by template width and height gives fractions, the form init expects
                    // for its border tests against 0 and 1.
                    layer.x = templateLayer.rect[0] / template.width;
                    layer.y = templateLayer.rect[1] / template.height;
                    layer.w = templateLayer.rect[2] / template.width;
                    layer.h = templateLayer.rect[3] / template.height;
                    // An existing project file wins; otherwise a name beginning with 0x and longer
                    // than that is kept as is, else image stays null.
                    String filePath = project.getFileDir() + templateLayer.image;
                    File file = new File(filePath);
                    if(file.exists()){
                        layer.image = filePath;
                    }
                    else if(templateLayer.image.length() > 2 && templateLayer.image.regionMatches(0,"0x",0, 2)) {
                        layer.image = templateLayer.image;
                    }
                    layer.ina = templateLayer.ina;
                    layer.showPlus = templateLayer.showPlus;
                    layer.sprOffsetX = templateLayer.sprOffsetX;
                    layer.sprOffsetY = templateLayer.sprOffsetY;
                    layer.shape = templateLayer.useSvg;

                    // Must run after x, y, w, h are set, since init derives the edge flags from
                    // them; ids follow the running count, 0, 1, 2 in added order.
                    layer.init(layerCount);

                    firstItem.layers.add(layer);
                    layerCount++;
                    if(templateLayer.showPlus){
                        this.showPlusLayerCount++;
                    }
                }
            }
        }
    }
}
