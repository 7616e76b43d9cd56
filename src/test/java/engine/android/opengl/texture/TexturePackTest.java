package engine.android.opengl.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pka.android.app.GameActivity;
import pka.android.core.util.PkaError;
import pka.android.error.EngineError;
import pka.io.SchemaException;
import pka.io.data.ObjectReader;
import standin.StandInGl;

@RunWith(RobolectricTestRunner.class)
public class TexturePackTest {

    /** Reads gfx/terrain.nmeta with one dice face fewer than the file holds. */
    static final class ShortTerrain extends TexturePack {
        final Subtexture[] parts = Subtexture.createArray(5);
        final Subtexture[] diceFaces = Subtexture.createArray(5);

        @Override public String getName() {
            return "terrain";
        }

        @Override public void read(ObjectReader in, int version) throws IOException {
            super.read(in, version);
            for (Subtexture s : parts) in.readFlattenableInto(s);
            in.readFlattenableArrayInto(diceFaces);
        }

        @Override public void fillFont(AssetTexture font) {
            addSubtextures(parts);
        }
    }

    /** A sprite table whose array sizes differ from the pack's is refused with an error naming the pack. */
    @Test
    public void packWithOtherLayoutIsRejected() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        try {
            new ShortTerrain().load(activity.getRenderer());
            fail();
        } catch (EngineError e) {
            assertEquals("Pack: gfx/terrain", e.getMessage());
            assertTrue(e.getCause() instanceof SchemaException);
        }
    }

    /** GL ES 1 takes only power-of-two textures: other art is refused at upload. */
    @Test
    public void artNotPowerOfTwoIsRefusedAtUpload() {
        AssetTexture texture = new AssetTexture("gfx/LevelPreview0.png", 10, 20);
        texture.setContext(Robolectric.buildActivity(GameActivity.class).setup().get());
        new TextureManager().register(texture);
        try {
            texture.restore(StandInGl.create());
            fail();
        } catch (PkaError e) {
            assertTrue(texture.isDirty());
        }
    }
}
