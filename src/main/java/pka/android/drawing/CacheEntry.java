package pka.android.drawing;

import pka.android.opengl.buffer.VertexBufferObject;

/**
 * One slot of CachedDrawHandler: the hash of the data last built and the buffer built from it.
 */
final class CacheEntry{
	//Hash of user input. 0 means empty.
	long hash;
	VertexBufferObject buffer = new VertexBufferObject();
}
