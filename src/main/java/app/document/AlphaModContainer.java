package app.document;

import java.util.ArrayList;

/**
 * Alpha modulation effect (a:alphaMod): the alpha that the contained effects produce multiplies
 * each pixel's alpha.
 */
public final class AlphaModContainer extends Effect {
    public final ArrayList<Effect> effects = new ArrayList<>();

    @Override
    public final int getKind() {
        return 4;
    }
}
