// Stand-in for the maker's GL engine (not served): a mesh's GL buffers.
package com.calleza.engine;

public interface Mesh {
    int getTexCoordBuffer();

    int getIndexBuffer();

    int getIndexCount();
}
