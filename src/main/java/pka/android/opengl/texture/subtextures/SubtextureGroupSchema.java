package pka.android.opengl.texture.subtextures;

import pka.io.Schema;

/**
 * Schema with a fixed id whose create() returns an empty SubtextureGroup for the default
 * Schema.read to fill from the stream.
 */
final class SubtextureGroupSchema extends Schema {

    SubtextureGroupSchema(Class type) {
        super(0x0F35FE29, type);
    }

    @Override
    public final Object create() {
        return new SubtextureGroup();
    }
}
