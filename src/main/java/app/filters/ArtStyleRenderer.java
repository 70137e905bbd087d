/*
 * Maps a style name, in any letter case, to the GLBaseTouchView that builds its look. Null and
 * unknown names fall through to BasicFilter, so create never returns null for any name.
 */
package app.filters;

import android.content.Context;
import android.graphics.Bitmap;

import app.art.render.nodes.RenderParams;

/**
 * The looks of the art styles that render in one pass (type 1 in config/artstyles.json), by
 * style name; any other name gives the plain copy of BasicFilter.
 */
public final class ArtStyleRenderer {

    public static GLBaseTouchView create(String name, Context context, RenderParams params, Bitmap bitmap) {
        // A null name becomes the empty string so the switch cannot throw; "HONO" and "hono" both
        // match the first case.
        switch (name == null ? "" : name.toLowerCase()) {
            case "hono":
                return new HonoFilter(context, params, bitmap);
            case "marco_opaco":
                return new MarcoOpacoFilter(context, params, bitmap);
            case "parco":
                return new ParcoFilter(context, params, bitmap);
            case "plain":
                return new PlainFilter(context, params, bitmap);
            case "schizzo":
                return new SchizzoFilter(context, params, bitmap);
            case "vernice":
                return new VerniceFilter(context, params, bitmap);
            default:
                // A misspelled name also lands here, giving BasicFilter rather than an error.
                return new BasicFilter(context, params, bitmap);
        }
    }
}
