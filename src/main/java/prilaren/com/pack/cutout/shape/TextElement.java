/*
 * Text element of type 5 that pairs a name with its content.
 */
package prilaren.com.pack.cutout.shape;

public class TextElement extends Element {
    public String name;
    public String content;

    public TextElement(String name, String content) {
        this.type = 5;
        this.name = name;
        this.content = content;
    }
}
