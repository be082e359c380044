/*
 * Builds the fixed geometry for an OpenGL ES 2.0 scene: quad vertex positions for the sky, stars,
 * santa sprite and other planes, texture-coordinate windows into sprite sheets, snowflake point
 * clusters, light strings and pine-tree data. Some of it is uploaded into GL buffer objects whose
 * names are kept in int fields. The rest stays in direct, native-ordered FloatBuffers that drawing
 * code can hand to GL as client-side arrays. Buffer names come from one pool of 30 generated at
 * the start and are handed out in a fixed order, so each Idx field maps to exactly one slot. Tree
 * and light animation setup runs last, after both buffer bindings have been cleared.
 */
package info.draroto.lwsnowup_source;

import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Renderer whose int fields ending in Idx hold GL buffer object names and whose FloatBuffer fields
 * hold client-side vertex data, all filled by prepareModelVerticesAndTextureCoordinates. Because
 * the ints are GL names, they mean something only in the context that generated them. Until that
 * method runs the int fields are 0, which GL treats as no buffer.
 */
public class Custom1Renderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Buffer names for the shared quad data: an inset full-texture mapping, its vertically flipped
     * twin, the top and bottom halves of a texture, and a 2 by 1 plane that carries the half
     * mappings.
     */
    private int fullPlaneTextureCoordinatesIdx;
    private int fullPlaneYFlipTextureCoordinatesIdx;
    private int halfPlaneTopTextureCoordinatesIdx;
    private int halfPlaneBottomTextureCoordinatesIdx;
    private int halfPlaneVertexIdx;

    /**
     * Buffer names for the pine tree: three vertex buffers built from the a, b and c arrays, one
     * texture-coordinate buffer, and an element buffer of short indices whose count (46) is kept
     * in pineTree2IBOLength for the draw call.
     */
    private int pineTree2aVBOVertexIdx;
    private int pineTree2bVBOVertexIdx;
    private int pineTree2cVBOVertexIdx;
    private int pineTree2VBOTextureIdx;
    private int pineTree2IBOIdx;
    private int pineTree2IBOLength;
    /**
     * Vertex arrays uploaded as they are into the three pine tree buffers. They must be non-null
     * before the prepare method runs, because it reads their length to size each upload.
     */
    private final float[] pineTree2bVBOVertexData;
    private final float[] pineTree2cVBOVertexData;
    private final float[] pineTree2aVBOVertexData;
    /**
     * Buffer name for a second set of tree texture coordinates: the same 26 entries as the
     * pineTree2 set, each mirrored in both axes.
     */
    private int pineTree4VBOTextureIdx;

    /**
     * Animated trees. Whether this is null when the prepare method starts decides whether the
     * trees are also moved to their starting positions.
     */
    private AnimatedModel[] treeArray;

    /**
     * Square plane positions (side 2, centred on the origin), kept both as a client-side buffer
     * and uploaded to the buffer named by squarePlaneVertexByteBufferIdx.
     */
    private FloatBuffer squarePlaneVertexByteBuffer;
    private int squarePlaneVertexByteBufferIdx;

    /**
     * Buffer names for the twelve light-string arrays of DataArrays_LightStrings, one slot each,
     * assigned in the order 1a through 4c.
     */
    private int lights1aBufferIdx;
    private int lights1bBufferIdx;
    private int lights1cBufferIdx;
    private int lights2aBufferIdx;
    private int lights2bBufferIdx;
    private int lights2cBufferIdx;
    private int lights3aBufferIdx;
    private int lights3bBufferIdx;
    private int lights3cBufferIdx;
    private int lights4aBufferIdx;
    private int lights4bBufferIdx;
    private int lights4cBufferIdx;

    /**
     * Sky-sized plane (256 by 128 units) used for the clouds. fadingPlaneVertexByteBuffer holds a
     * separate buffer with the same vertices.
     */
    private FloatBuffer cloudsPlaneVertexByteBuffer;

    /**
     * Client-side data left at position 0, so it can be passed straight to GL as a vertex
     * attribute array. solidColorByteBuffer is sized for 18 floats but is not filled here.
     */
    private FloatBuffer solidColorByteBuffer;
    private FloatBuffer squarePlaneVertexFloatBuffer;
    private FloatBuffer fullPlaneTextureCoordinates;
    private FloatBuffer sunTextureCoordinates;
    private FloatBuffer sunriseTextureCoordinates;
    private FloatBuffer moonTextureCoordinates;
    private FloatBuffer moonHaloTextureCoordinates;

    /**
     * Stars use a 360 by 360 plane whose texture coordinates run from 0 to 5, so the texture is
     * addressed five times across each axis.
     */
    private FloatBuffer starsPlaneVertexByteBuffer;
    private FloatBuffer starsTextureCoordinates;


    /**
     * One 4:1 plane is shared by two texture-coordinate windows, so changing frames needs only a
     * different coordinate buffer.
     */
    private FloatBuffer santaPlaneVertexByteBuffer;
    private FloatBuffer santaTextureCoordinatesFrame1;
    private FloatBuffer santaTextureCoordinatesFrame2;

    /**
     * A 10 by 20 plane paired with a window into a sprite sheet that has the same 1:2 shape.
     */
    private FloatBuffer nativityStarPlaneVertexByteBuffer;
    private FloatBuffer nativityStarTextureCoordinates;

    /**
     * Double coordinates run from 0 to 2 and single ones from 0 to 1 over the same sky plane.
     */
    private FloatBuffer cloudsDoubleTextureCoordinates;
    private FloatBuffer cloudsSingleTextureCoordinates;

    private FloatBuffer fadingPlaneVertexByteBuffer;

    /**
     * Point buffer sized for maxNumSnowFlakePoints points of three floats each, zero-filled when
     * created. The four glob FloatBuffers are only staging: the prepare method uploads each one
     * and then sets it to null, leaving just the matching Idx buffer name.
     */
    private FloatBuffer snowFlakePointVertexFloatBuffer;
    private FloatBuffer snowFlakeGlob1VertsFloatBuffer;
    private int snowFlakeGlob1BufferIdx;
    private FloatBuffer snowFlakeGlob2VertsFloatBuffer;
    private int snowFlakeGlob2BufferIdx;
    private FloatBuffer snowFlakeGlob3VertsFloatBuffer;
    private int snowFlakeGlob3BufferIdx;
    private FloatBuffer snowFlakeGlob4VertsFloatBuffer;
    private int snowFlakeGlob4BufferIdx;


    /**
     * Capacity of the snowflake point buffer, read by the prepare method when it sizes that
     * buffer. A value of 0 yields a buffer with no room, and a negative value makes the array
     * allocation throw.
     */
    private int maxNumSnowFlakePoints;

    /**
     * Must run on a thread with a current GL context, because it generates and fills buffer
     * objects. It first computes every local vertex and texture array. It then uploads the GL-side
     * data in a fixed order, and that order decides which of the 30 generated names each Idx field
     * receives. Next it builds the client-side buffers, clears both buffer bindings, and finally
     * sets up tree and light animation. Calling it again generates fresh names and overwrites the
     * fields.
     */
    private void prepareModelVerticesAndTextureCoordinates() {
        //build plane data


        float[] squarePlanePositionData =
                {
                        // X, Y, Z
                        -1.000000F, 1.000000F, 0.000000F,
                        -1.000000F, -1.000000F, 0.000000F,
                        1.000000F, 1.000000F, 0.000000F,
                        -1.000000F, -1.000000F, 0.000000F,
                        1.000000F, -1.000000F, 0.000000F,
                        1.000000F, 1.000000F, 0.000000F
                };


        //Plane sizes are divided by gridSize
        float gridSize = 4.0F;

        // Sizes are in texture units, divided by gridSize and halved to get the half-extent. Here
        // 1024 / 4 / 2 = 128 and 512 / 4 / 2 = 64, so the quad spans x from -128 to 128 and y from
        // -64 to 64, a 2:1 shape.
        float planeHalfWidth = (1024.0F / gridSize) / 2.0F;
        float planeHalfHeight = (512.0F / gridSize) / 2.0F;
        // Every plane in this method lists six vertices as two triangles: top-left, bottom-left,
        // top-right, then bottom-left, bottom-right, top-right. The texture-coordinate arrays
        // below follow the same vertex order, which is what lets any coordinate array pair with
        // any plane.
        float[] skyPlaneVertexData = {
                // X, Y, Z
                -planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F};

        // gridSize is reused with a new value for each plane; a smaller grid gives a larger quad.
        gridSize = 0.05F;

        // Stars: 18 / 0.05 / 2 = 180, so the quad is a square 360 units per side.
        planeHalfWidth = (18.0F / gridSize) / 2.0F;
        planeHalfHeight = (18.0F / gridSize) / 2.0F;
        float[] starsPlaneVertexData = {
                // X, Y, Z
                -planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F};


        // starSheetTextureCoordsVert captures these starting values when it is created. The loop
        // below reassigns the variables, but the array keeps 0 and 5, so starsTextureCoordinates
        // maps the stars plane with coordinates from 0 to 5.
        float ssinteriorGridSizeW = 0F;
        float ssinteriorGridSizeH = 0F;
        float ssexteriorGridSizeW = 5F;
        float ssexteriorGridSizeH = 5F;
        float[] starSheetTextureCoordsVert = {ssinteriorGridSizeW, ssinteriorGridSizeH,
                ssinteriorGridSizeW, ssexteriorGridSizeH,
                ssexteriorGridSizeW, ssinteriorGridSizeH,
                ssinteriorGridSizeW, ssexteriorGridSizeH,
                ssexteriorGridSizeW, ssexteriorGridSizeH,
                ssexteriorGridSizeW, ssinteriorGridSizeH};

        //Texture coordinates for each cell of an 8x8 sheet
        int starColumnCount = 8;
        int starRowCount = 8;
        int starHighIterator = 0;
        // One row of 12 floats (six u,v pairs) per cell. Cells are numbered row by row through
        // starHighIterator, so a cell's index is row * 8 + column.
        float[][] starsSheetTextureCoordinatesArray = new float[starColumnCount * starRowCount][12];

        // Worked example for row 2, column 3: v runs from 2/8 = 0.25 to 3/8 = 0.375, u runs from
        // 3/8 = 0.375 to 4/8 = 0.5, and the cell is stored at index 2 * 8 + 3 = 19.
        for (int dimY_offset = 0; dimY_offset < starRowCount; dimY_offset++) {
            //This will be used for the Y coordinate of the TextureCoordinates
            ssinteriorGridSizeH = (dimY_offset * (1F / starRowCount));
            ssexteriorGridSizeH = ((dimY_offset + 1) * (1F / starRowCount));

            // Rows form the outer loop and columns the inner loop, so consecutive indices walk
            // across one row before moving down to the next.
            for (int dimX_offset = 0; dimX_offset < starColumnCount; dimX_offset++) {
                //This will be used for the X coordinate

                ssinteriorGridSizeW = dimX_offset * (1F / starColumnCount);
                ssexteriorGridSizeW = ((dimX_offset + 1) * (1F / starColumnCount));

                float[] starSheetTextureCoordsMatrix = {ssinteriorGridSizeW, ssinteriorGridSizeH,
                        ssinteriorGridSizeW, ssexteriorGridSizeH,
                        ssexteriorGridSizeW, ssinteriorGridSizeH,
                        ssinteriorGridSizeW, ssexteriorGridSizeH,
                        ssexteriorGridSizeW, ssexteriorGridSizeH,
                        ssexteriorGridSizeW, ssinteriorGridSizeH};


                // Copied element by element into the preallocated row; the bound of 12 matches the
                // length of starSheetTextureCoordsMatrix.
                for (int anyOtherDimension = 0; anyOtherDimension < 12; anyOtherDimension++) {
                    starsSheetTextureCoordinatesArray[starHighIterator][anyOtherDimension] = starSheetTextureCoordsMatrix[anyOtherDimension];
                }

                // Advances once per cell and ends at 64 after the last cell.
                starHighIterator += 1;

            }
        }

        // Santa: 4 / 0.15 / 2 ≈ 13.33 and 1 / 0.15 / 2 ≈ 3.33, giving a quad about 26.7 by 6.7
        // units, a 4:1 shape.
        gridSize = 0.15F;

        planeHalfWidth = (4.0F / gridSize) / 2.0F;
        planeHalfHeight = (1.0F / gridSize) / 2.0F;
        float[] santaPlaneVertexData = {
                // X, Y, Z
                -planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F};

        // Frame 1 window: u from 0.01 to 0.5, v from 0.25 to 0.37. In this method the names outer
        // and inner do not say which bound is smaller, so read the values rather than the names.
        float outerSpriteWidth = 0.01F;
        float outerSpriteHeight = 0.25F;
        float innerSpriteWidth = 0.50F;
        float innerSpriteHeight = 0.37F;
        float[] santaTextureCoordinatesVert_01 = {
                outerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight
        };
        // The frame 2 window sits just past frame 1 in v (0.375 to 0.495) and keeps the same u
        // range. Both frames are therefore 0.49 by 0.12, so the shared plane shows them at one
        // scale.
        outerSpriteWidth = 0.01F;
        outerSpriteHeight = 0.375F;
        innerSpriteWidth = 0.50F;
        innerSpriteHeight = 0.495F;
        float[] santaTextureCoordinatesVert_02 = {
                outerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight
        };

        // Nativity star: 1 / 0.1 / 2 = 5 and 2 / 0.1 / 2 = 10, giving a 10 by 20 quad.
        gridSize = 0.10F;

        planeHalfWidth = (1.0F / gridSize) / 2.0F;
        planeHalfHeight = (2.0F / gridSize) / 2.0F;
        float[] nativityStarPlaneVertexData = {
                // X, Y, Z
                -planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F,
                -planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, -planeHalfHeight, 0.0F,
                planeHalfWidth, planeHalfHeight, 0.0F};

        // Window u from 0.505 to 0.62 and v from 0.51 to 0.74, that is 0.115 by 0.23. This is the
        // same 1:2 shape as the quad, so the sprite is not stretched.
        outerSpriteWidth = 0.505F;
        outerSpriteHeight = 0.51F;
        innerSpriteWidth = 0.62F;
        innerSpriteHeight = 0.74F;
        float[] nativityStarTextureCoordinatesVert = {
                outerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight,
                outerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, innerSpriteHeight,
                innerSpriteWidth, outerSpriteHeight
        };

        float outerWidth, outerHeight, innerWidth, innerHeight;

        // Coordinates here run to 2, so with a repeating wrap mode the texture spans the plane
        // twice along each axis. The single array below runs from 0 to 1, one span.
        outerWidth = 0.0F;
        innerWidth = 2.0F;
        outerHeight = 0.0F;
        innerHeight = 2.0F;
        float[] cloudsDoubleTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                // Second triangle
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        outerWidth = 0.0F;
        innerWidth = 1.0F;
        outerHeight = 0.0F;
        innerHeight = 1.0F;
        float[] cloudsSingleTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                // Second triangle
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        // Unit square centred on the origin, side 1, which is half the side of
        // squarePlanePositionData.
        innerWidth = 0.5F;
        outerWidth = -0.5F;
        innerHeight = 0.5F;
        outerHeight = -0.5F;
        float[] squarePlaneVertexData = {
                // X, Y, Z
                outerWidth, innerHeight, 0.0f,
                outerWidth, outerHeight, 0.0f,
                innerWidth, innerHeight, 0.0f,
                outerWidth, outerHeight, 0.0f,
                innerWidth, outerHeight, 0.0f,
                innerWidth, innerHeight, 0.0f};

        // Full-texture mapping inset to the range 0.01 to 0.99, which keeps every sample one
        // percent inside the texture's edges.
        innerWidth = 0.99F;
        outerWidth = 0.01F;
        outerHeight = 0.01F;
        innerHeight = 0.99F;
        float[] fullPlaneTextureCoordinatesVert = {
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        // The sun, sunrise, moon and halo arrays give the larger u to the left-hand vertices (the
        // top-left vertex gets innerWidth). Compared with the full-plane mapping, these images are
        // therefore mirrored left to right. Sun window: u and v both run from 0.01 to 0.24.
        outerWidth = 0.01F;
        innerWidth = 0.24F;
        outerHeight = 0.01F;
        innerHeight = 0.24F;
        float[] sunTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                innerWidth, outerHeight,
                innerWidth, innerHeight,
                outerWidth, outerHeight,
                // Second triangle
                innerWidth, innerHeight,
                outerWidth, innerHeight,
                outerWidth, outerHeight
        };

        // Sunrise window: u from 0.0 to 0.49, v from 0.51 to 0.99.
        outerWidth = 0.0F;
        innerWidth = 0.49F;
        outerHeight = 0.51F;
        innerHeight = 0.99F;
        float[] sunriseTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                innerWidth, outerHeight,
                innerWidth, innerHeight,
                outerWidth, outerHeight,
                // Second triangle
                innerWidth, innerHeight,
                outerWidth, innerHeight,
                outerWidth, outerHeight
        };

        // Moon window: u from 0.252 to 0.498 and v from 0.002 to 0.248, a square of side 0.246.
        outerWidth = 0.252F;
        innerWidth = 0.498F;
        outerHeight = 0.002F;
        innerHeight = 0.248F;
        float[] moonTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                innerWidth, outerHeight,
                innerWidth, innerHeight,
                outerWidth, outerHeight,
                // Second triangle
                innerWidth, innerHeight,
                outerWidth, innerHeight,
                outerWidth, outerHeight
        };

        // Halo window: u from 0.53125 to 0.96875 (0.4375 wide) and v from 0.03125 to 0.496875
        // (0.465625 tall).
        outerWidth = 0.53125F;
        innerWidth = 0.96875F;
        outerHeight = 0.03125F;
        innerHeight = 0.496875F;
        float[] moonHaloTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                innerWidth, outerHeight,
                innerWidth, innerHeight,
                outerWidth, outerHeight,
                // Second triangle
                innerWidth, innerHeight,
                outerWidth, innerHeight,
                outerWidth, outerHeight
        };

        // Same inset as the full mapping, but v is swapped: the top vertices get 0.99 and the
        // bottom ones 0.01, which flips the image vertically.
        outerWidth = 0.01F;
        innerWidth = 0.99F;
        outerHeight = 0.99F;
        innerHeight = 0.01F;
        float[] fullPlaneYFlipTextureCoordinatesVert = {
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };


        // Top half of the texture, v from 0.01 to 0.49. The bottom-half window below starts at
        // 0.51, so a thin band across the middle is sampled by neither.
        outerWidth = 0.01F;
        innerWidth = 0.99F;
        outerHeight = 0.01F;
        innerHeight = 0.49F;
        float[] halfPlaneTopTextureCoordinatesVert = {
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        outerWidth = 0.01F;
        innerWidth = 0.99F;
        outerHeight = 0.51F;
        innerHeight = 0.99F;
        float[] halfPlaneBottomTextureCoordinatesVert = {
                // Mapping coordinates for the vertices
                // First triangle
                outerWidth, outerHeight,
                outerWidth, innerHeight,
                innerWidth, outerHeight,
                // Second triangle
                outerWidth, innerHeight,
                innerWidth, innerHeight,
                innerWidth, outerHeight
        };

        // A plane 2 wide and 1 tall, roughly matching the 0.98 by 0.48 size of the half-texture
        // windows.
        innerWidth = 1.0F;
        outerWidth = -1.0F;
        innerHeight = 0.5F;
        outerHeight = -0.5F;

        float[] halfPlaneVertexData = {
                // X, Y, Z
                outerWidth, innerHeight, 0.0f,
                outerWidth, outerHeight, 0.0f,
                innerWidth, innerHeight, 0.0f,
                outerWidth, outerHeight, 0.0f,
                innerWidth, outerHeight, 0.0f,
                innerWidth, innerHeight, 0.0f};

        // Holds 26 u,v pairs with indices 0 to 25. The entries are addressed by the index array
        // below, whose values run from 1 to 25.
        float[] pineTree2VBOTextureVert = {
                0.00F, 0.00F,
                0.99F, 0.99F,
                0.01F, 0.99F,
                0.99F, 0.01F,
                0.01F, 0.01F,

                0.50F, 0.99F,
                0.50F, 0.01F,
                0.01F, 0.50F,
                0.99F, 0.50F,
                0.50F, 0.50F,

                0.25F, 0.99F,
                0.25F, 0.01F,
                0.01F, 0.75F,
                0.99F, 0.25F,
                0.25F, 0.75F,
                0.75F, 0.99F,
                0.75F, 0.01F,

                0.01F, 0.25F,
                0.99F, 0.75F,
                0.75F, 0.25F,
                0.25F, 0.50F,
                0.50F, 0.25F,
                0.25F, 0.25F,

                0.50F, 0.75F,
                0.75F, 0.75F,
                0.75F, 0.50F
        };

        // Holds the same 26 entries as the pineTree2 set, with each pair mirrored to about (1 - u,
        // 1 - v); for example, (0.99, 0.99) becomes (0.01, 0.01). This turns the mapped image half
        // a turn. Entry 0 stays at (0, 0).
        float[] pineTree4VBOTextureVert = {
                // Mapping coordinates for the vertices
                0.00F, 0.00F,

                0.01F, 0.01F,
                0.99F, 0.01F,
                0.01F, 0.99F,
                0.99F, 0.99F,

                0.50F, 0.01F,
                0.50F, 0.99F,
                0.99F, 0.50F,
                0.01F, 0.50F,
                0.50F, 0.50F,

                0.75F, 0.01F,
                0.75F, 0.99F,
                0.99F, 0.25F,
                0.01F, 0.75F,
                0.75F, 0.25F,
                0.25F, 0.01F,
                0.25F, 0.99F,

                0.99F, 0.75F,
                0.01F, 0.25F,
                0.25F, 0.75F,
                0.75F, 0.50F,
                0.50F, 0.75F,
                0.75F, 0.75F,

                0.50F, 0.25F,
                0.25F, 0.25F,
                0.25F, 0.50F
        };

        // 46 indices with values from 1 to 25; the count is saved in pineTree2IBOLength for the
        // draw call.
        short pineTree2IBOVert[] = {
                4, 17, 11,
                22, 6, 21,
                16, 19, 3,
                13, 13, 17,
                17, 7, 22,
                20, 21, 9,
                19, 25, 13,
                8, 8, 7,
                7, 12, 20,
                14, 9, 23,
                25, 24, 8,
                18, 18, 12,
                12, 2, 14,
                10, 23, 5,
                24, 15, 18,
                1
        };

        // One pool of 30 names. The uploads below use slots 1 through 28 in order, so adding a
        // buffer means taking the next slot, and only slot 29 is left.
        int[] bufferIds = new int[30];
        GLES20.glGenBuffers(30, bufferIds, 0);

        int[] snowFlakeBufferIds = new int[2];
        int[] snowFlakeIndexBufferIds = new int[1];

        GLES20.glGenBuffers(1, snowFlakeBufferIds, 0);
        GLES20.glGenBuffers(1, snowFlakeIndexBufferIds, 0);

        // Each glob holds four snowflake positions as x, y, z triples, and every point carries its
        // own depth.
        float[] snowFlakeGlob1Verts =
                {
                        -5.523468F, 9.263575F, 0.2F,
                        8.578815F, -7.750557F, 1.3F,
                        -6.379894F, -10.062905F, 2.1F,
                        8.921386F, 7.493629F, 2.7F
                };
        float[] snowFlakeGlob2Verts =
                {
                        -2.448960F, -3.953738F, -1.8F,
                        -0.878846F, 6.037706F, -2.2F,
                        -9.177550F, -3.768271F, -3.05F,
                        9.577978F, -1.769946F, +0.5F
                };
        float[] snowFlakeGlob3Verts =
                {
                        2.833674F, -0.085642F, -2.5F,
                        -4.818403F, 2.512181F, +1F,
                        2.062891F, -8.235865F, +2F,
                        7.458372F, 2.469267F, -1.25F
                };

        // Glob 4 is globs 1, 2 and 3 joined together: 12 points in one buffer.
        float[] snowFlakeGlob4Verts =
                {
                        -5.523468F, 9.263575F, 0.2F,
                        8.578815F, -7.750557F, 1.3F,
                        -6.379894F, -10.062905F, 2.1F,
                        8.921386F, 7.493629F, 2.7F,

                        -2.448960F, -3.953738F, -1.8F,
                        -0.878846F, 6.037706F, -2.2F,
                        -9.177550F, -3.768271F, -3.05F,
                        9.577978F, -1.769946F, +0.5F,

                        2.833674F, -0.085642F, -2.5F,
                        -4.818403F, 2.512181F, +1F,
                        2.062891F, -8.235865F, +2F,
                        7.458372F, 2.469267F, -1.25F
                };


        // Incremented before each use, so the first glob takes bufferIds[1] and this method never
        // binds slot 0. After the four globs it holds 4.
        int snowFlakeBufferIdx = 0;


        // Pattern for each upload: allocate a direct buffer of length * 4 bytes (4 bytes per
        // float) in native byte order so GL reads the floats as the CPU wrote them, reset the
        // position to 0 so GL reads from the start, bind, copy with glBufferData (whose size in
        // bytes is capacity * 4), then keep the name.
        snowFlakeGlob1VertsFloatBuffer = ByteBuffer.allocateDirect(snowFlakeGlob1Verts.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakeGlob1VertsFloatBuffer.put(snowFlakeGlob1Verts).position(0);
        snowFlakeBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[snowFlakeBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob1VertsFloatBuffer.capacity() * 4, snowFlakeGlob1VertsFloatBuffer, GLES20.GL_STATIC_DRAW);
        snowFlakeGlob1BufferIdx = bufferIds[snowFlakeBufferIdx];
        // glBufferData has already copied the data into the buffer object, so the staging buffer
        // is emptied and the field set to null.
        snowFlakeGlob1VertsFloatBuffer.limit(0);
        snowFlakeGlob1VertsFloatBuffer = null;

        snowFlakeGlob2VertsFloatBuffer = ByteBuffer.allocateDirect(snowFlakeGlob2Verts.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakeGlob2VertsFloatBuffer.put(snowFlakeGlob2Verts).position(0);
        snowFlakeBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[snowFlakeBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob2VertsFloatBuffer.capacity() * 4, snowFlakeGlob2VertsFloatBuffer, GLES20.GL_STATIC_DRAW);
        snowFlakeGlob2BufferIdx = bufferIds[snowFlakeBufferIdx];
        snowFlakeGlob2VertsFloatBuffer.limit(0);
        snowFlakeGlob2VertsFloatBuffer = null;

        snowFlakeGlob3VertsFloatBuffer = ByteBuffer.allocateDirect(snowFlakeGlob3Verts.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakeGlob3VertsFloatBuffer.put(snowFlakeGlob3Verts).position(0);
        snowFlakeBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[snowFlakeBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob3VertsFloatBuffer.capacity() * 4, snowFlakeGlob3VertsFloatBuffer, GLES20.GL_STATIC_DRAW);
        snowFlakeGlob3BufferIdx = bufferIds[snowFlakeBufferIdx];
        snowFlakeGlob3VertsFloatBuffer.limit(0);
        snowFlakeGlob3VertsFloatBuffer = null;

        snowFlakeGlob4VertsFloatBuffer = ByteBuffer.allocateDirect(snowFlakeGlob4Verts.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakeGlob4VertsFloatBuffer.put(snowFlakeGlob4Verts).position(0);
        snowFlakeBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[snowFlakeBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, snowFlakeGlob4VertsFloatBuffer.capacity() * 4, snowFlakeGlob4VertsFloatBuffer, GLES20.GL_STATIC_DRAW);
        snowFlakeGlob4BufferIdx = bufferIds[snowFlakeBufferIdx];
        snowFlakeGlob4VertsFloatBuffer.limit(0);
        snowFlakeGlob4VertsFloatBuffer = null;


        //Continue with the buffer ids after the snowflake buffers
        int positionBufferIdx = snowFlakeBufferIdx;
        // The slots continue from 4, so fullPlaneTextureCoordinatesIdx gets bufferIds[5].
        final FloatBuffer fullPlaneTextureFloatBuffer = ByteBuffer.allocateDirect(fullPlaneTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fullPlaneTextureFloatBuffer.put(fullPlaneTextureCoordinatesVert).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fullPlaneTextureFloatBuffer.capacity() * 4, fullPlaneTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        fullPlaneTextureCoordinatesIdx = bufferIds[positionBufferIdx];

        // From here the increment comes before the allocation rather than after it; the slots
        // still follow on: 6 for the top half, 7 for the bottom half, 8 for the half-plane
        // vertices and 9 for the flipped mapping.
        positionBufferIdx += 1;
        final FloatBuffer halfPlaneTopTextureFloatBuffer = ByteBuffer.allocateDirect(halfPlaneTopTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        halfPlaneTopTextureFloatBuffer.put(halfPlaneTopTextureCoordinatesVert).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, halfPlaneTopTextureFloatBuffer.capacity() * 4, halfPlaneTopTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        halfPlaneTopTextureCoordinatesIdx = bufferIds[positionBufferIdx];


        positionBufferIdx += 1;
        final FloatBuffer halfPlaneBottomTextureFloatBuffer = ByteBuffer.allocateDirect(halfPlaneBottomTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        halfPlaneBottomTextureFloatBuffer.put(halfPlaneBottomTextureCoordinatesVert).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, halfPlaneBottomTextureFloatBuffer.capacity() * 4, halfPlaneBottomTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        halfPlaneBottomTextureCoordinatesIdx = bufferIds[positionBufferIdx];

        positionBufferIdx += 1;
        final FloatBuffer halfPlaneVertexFloatBuffer = ByteBuffer.allocateDirect(halfPlaneVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        halfPlaneVertexFloatBuffer.put(halfPlaneVertexData).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, halfPlaneVertexFloatBuffer.capacity() * 4, halfPlaneVertexFloatBuffer, GLES20.GL_STATIC_DRAW);
        halfPlaneVertexIdx = bufferIds[positionBufferIdx];

        positionBufferIdx += 1;
        final FloatBuffer fullPlaneYFlipTextureFloatBuffer = ByteBuffer.allocateDirect(fullPlaneYFlipTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fullPlaneYFlipTextureFloatBuffer.put(fullPlaneYFlipTextureCoordinatesVert).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, fullPlaneYFlipTextureFloatBuffer.capacity() * 4, fullPlaneYFlipTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        fullPlaneYFlipTextureCoordinatesIdx = bufferIds[positionBufferIdx];

        // This client-side clouds buffer is replaced further down by a second one that holds the
        // same vertices.
        cloudsPlaneVertexByteBuffer = ByteBuffer.allocateDirect(skyPlaneVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cloudsPlaneVertexByteBuffer.put(skyPlaneVertexData).position(0);


        //String of lights

        DataArrays_LightStrings lightStrings = new DataArrays_LightStrings();

        // Slots 10 through 21 go to the twelve light arrays, 1a first and 4c last. Each buffer is
        // sized from its own array's length, so the arrays may differ in size.
        final FloatBuffer lights1aByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights1a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights1aByteBuffer.put(lightStrings.lights1a).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights1aByteBuffer.capacity() * 4, lights1aByteBuffer, GLES20.GL_STATIC_DRAW);
        lights1aBufferIdx = bufferIds[positionBufferIdx];
        // limit(0) leaves the local staging buffer with nothing readable once its data has been
        // copied into the GL buffer.
        lights1aByteBuffer.limit(0);

        final FloatBuffer lights1bByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights1b.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights1bByteBuffer.put(lightStrings.lights1b).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights1bByteBuffer.capacity() * 4, lights1bByteBuffer, GLES20.GL_STATIC_DRAW);
        lights1bBufferIdx = bufferIds[positionBufferIdx];
        lights1bByteBuffer.limit(0);

        final FloatBuffer lights1cByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights1c.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights1cByteBuffer.put(lightStrings.lights1c).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights1cByteBuffer.capacity() * 4, lights1cByteBuffer, GLES20.GL_STATIC_DRAW);
        lights1cBufferIdx = bufferIds[positionBufferIdx];
        lights1cByteBuffer.limit(0);

        final FloatBuffer lights2aByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights2a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights2aByteBuffer.put(lightStrings.lights2a).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights2aByteBuffer.capacity() * 4, lights2aByteBuffer, GLES20.GL_STATIC_DRAW);
        lights2aBufferIdx = bufferIds[positionBufferIdx];
        lights2aByteBuffer.limit(0);

        final FloatBuffer lights2bByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights2b.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights2bByteBuffer.put(lightStrings.lights2b).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights2bByteBuffer.capacity() * 4, lights2bByteBuffer, GLES20.GL_STATIC_DRAW);
        lights2bBufferIdx = bufferIds[positionBufferIdx];
        lights2bByteBuffer.limit(0);

        final FloatBuffer lights2cByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights2c.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights2cByteBuffer.put(lightStrings.lights2c).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights2cByteBuffer.capacity() * 4, lights2cByteBuffer, GLES20.GL_STATIC_DRAW);
        lights2cBufferIdx = bufferIds[positionBufferIdx];
        lights2cByteBuffer.limit(0);

        final FloatBuffer lights3aByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights3a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights3aByteBuffer.put(lightStrings.lights3a).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights3aByteBuffer.capacity() * 4, lights3aByteBuffer, GLES20.GL_STATIC_DRAW);
        lights3aBufferIdx = bufferIds[positionBufferIdx];
        lights3aByteBuffer.limit(0);

        final FloatBuffer lights3bByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights3b.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights3bByteBuffer.put(lightStrings.lights3b).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights3bByteBuffer.capacity() * 4, lights3bByteBuffer, GLES20.GL_STATIC_DRAW);
        lights3bBufferIdx = bufferIds[positionBufferIdx];
        lights3bByteBuffer.limit(0);


        final FloatBuffer lights3cByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights3c.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights3cByteBuffer.put(lightStrings.lights3c).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights3cByteBuffer.capacity() * 4, lights3cByteBuffer, GLES20.GL_STATIC_DRAW);
        lights3cBufferIdx = bufferIds[positionBufferIdx];
        lights3cByteBuffer.limit(0);

        final FloatBuffer lights4aByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights4a.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights4aByteBuffer.put(lightStrings.lights4a).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights4aByteBuffer.capacity() * 4, lights4aByteBuffer, GLES20.GL_STATIC_DRAW);
        lights4aBufferIdx = bufferIds[positionBufferIdx];
        lights4aByteBuffer.limit(0);

        final FloatBuffer lights4bByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights4b.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights4bByteBuffer.put(lightStrings.lights4b).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights4bByteBuffer.capacity() * 4, lights4bByteBuffer, GLES20.GL_STATIC_DRAW);
        lights4bBufferIdx = bufferIds[positionBufferIdx];
        lights4bByteBuffer.limit(0);

        final FloatBuffer lights4cByteBuffer = ByteBuffer.allocateDirect(lightStrings.lights4c.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lights4cByteBuffer.put(lightStrings.lights4c).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, lights4cByteBuffer.capacity() * 4, lights4cByteBuffer, GLES20.GL_STATIC_DRAW);
        lights4cBufferIdx = bufferIds[positionBufferIdx];
        lights4cByteBuffer.limit(0);


        // Pine tree vertices go into slots 22, 23 and 24, taken from the final a, b and c arrays.
        final FloatBuffer pineTree2aVBOVertexFloatBuffer = ByteBuffer.allocateDirect(pineTree2aVBOVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree2aVBOVertexFloatBuffer.put(pineTree2aVBOVertexData).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree2aVBOVertexFloatBuffer.capacity() * 4, pineTree2aVBOVertexFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2aVBOVertexIdx = bufferIds[positionBufferIdx];
        pineTree2aVBOVertexFloatBuffer.limit(0);

        final FloatBuffer pineTree2bVBOVertexFloatBuffer = ByteBuffer.allocateDirect(pineTree2bVBOVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree2bVBOVertexFloatBuffer.put(pineTree2bVBOVertexData).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree2bVBOVertexFloatBuffer.capacity() * 4, pineTree2bVBOVertexFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2bVBOVertexIdx = bufferIds[positionBufferIdx];
        pineTree2bVBOVertexFloatBuffer.limit(0);

        final FloatBuffer pineTree2cVBOVertexFloatBuffer = ByteBuffer.allocateDirect(pineTree2cVBOVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree2cVBOVertexFloatBuffer.put(pineTree2cVBOVertexData).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree2cVBOVertexFloatBuffer.capacity() * 4, pineTree2cVBOVertexFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2cVBOVertexIdx = bufferIds[positionBufferIdx];
        pineTree2cVBOVertexFloatBuffer.limit(0);

        // Slot 25 holds the 26-entry tree texture coordinates.
        final FloatBuffer pineTree2VBOTextureFloatBuffer = ByteBuffer.allocateDirect(pineTree2VBOTextureVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree2VBOTextureFloatBuffer.put(pineTree2VBOTextureVert).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree2VBOTextureFloatBuffer.capacity() * 4, pineTree2VBOTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2VBOTextureIdx = bufferIds[positionBufferIdx];
        pineTree2VBOTextureFloatBuffer.limit(0);

        // Slot 26 holds the indices. It is bound to GL_ELEMENT_ARRAY_BUFFER rather than
        // GL_ARRAY_BUFFER because it stores indices, not vertex attributes.
        final ShortBuffer pineTree2IBOVertShortBuffer = ByteBuffer.allocateDirect(pineTree2IBOVert.length * 4).order(ByteOrder.nativeOrder()).asShortBuffer();
        pineTree2IBOVertShortBuffer.put(pineTree2IBOVert).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, pineTree2IBOVertShortBuffer.capacity() * 2, pineTree2IBOVertShortBuffer, GLES20.GL_STATIC_DRAW);
        pineTree2IBOIdx = bufferIds[positionBufferIdx];
        pineTree2IBOVertShortBuffer.limit(0);
        // The draw call needs the number of indices; read from the array, it is 46.
        pineTree2IBOLength = pineTree2IBOVert.length;

        // Slot 27 holds the mirrored tree texture coordinates.
        final FloatBuffer pineTree4VBOTextureFloatBuffer = ByteBuffer.allocateDirect(pineTree4VBOTextureVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        pineTree4VBOTextureFloatBuffer.put(pineTree4VBOTextureVert).position(0);
        positionBufferIdx += 1;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, pineTree4VBOTextureFloatBuffer.capacity() * 4, pineTree4VBOTextureFloatBuffer, GLES20.GL_STATIC_DRAW);
        pineTree4VBOTextureIdx = bufferIds[positionBufferIdx];
        pineTree4VBOTextureFloatBuffer.limit(0);

        // Slot 28 is the last one used of the 30. Unlike the staging buffers above, this buffer is
        // kept as a field and its limit is left as it was.
        positionBufferIdx += 1;
        squarePlaneVertexByteBuffer = ByteBuffer.allocateDirect(squarePlanePositionData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        squarePlaneVertexByteBuffer.put(squarePlanePositionData).position(0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferIds[positionBufferIdx]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, squarePlaneVertexByteBuffer.capacity() * 4, squarePlaneVertexByteBuffer, GLES20.GL_STATIC_DRAW);
        squarePlaneVertexByteBufferIdx = bufferIds[positionBufferIdx];

        //Client-side buffers
        cloudsPlaneVertexByteBuffer = ByteBuffer.allocateDirect(skyPlaneVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Replaces the clouds buffer assigned earlier with a fresh one holding the same sky plane
        // vertices.
        cloudsPlaneVertexByteBuffer.put(skyPlaneVertexData).position(0);

        // 72 bytes is room for 18 floats. Nothing is written here, so every value starts at zero.
        solidColorByteBuffer = ByteBuffer.allocateDirect(72).order(ByteOrder.nativeOrder()).asFloatBuffer();

        squarePlaneVertexFloatBuffer = ByteBuffer.allocateDirect(squarePlaneVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        squarePlaneVertexFloatBuffer.put(squarePlaneVertexData).position(0);

        fullPlaneTextureCoordinates = ByteBuffer.allocateDirect(fullPlaneTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fullPlaneTextureCoordinates.put(fullPlaneTextureCoordinatesVert).position(0);

        sunTextureCoordinates = ByteBuffer.allocateDirect(sunTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        sunTextureCoordinates.put(sunTextureCoordinatesVert).position(0);

        sunriseTextureCoordinates = ByteBuffer.allocateDirect(sunriseTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        sunriseTextureCoordinates.put(sunriseTextureCoordinatesVert).position(0);

        moonTextureCoordinates = ByteBuffer.allocateDirect(moonTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        moonTextureCoordinates.put(moonTextureCoordinatesVert).position(0);

        moonHaloTextureCoordinates = ByteBuffer.allocateDirect(moonHaloTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        moonHaloTextureCoordinates.put(moonHaloTextureCoordinatesVert).position(0);

        starsPlaneVertexByteBuffer = ByteBuffer.allocateDirect(starsPlaneVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        starsPlaneVertexByteBuffer.put(starsPlaneVertexData).position(0);

        starsTextureCoordinates = ByteBuffer.allocateDirect(starSheetTextureCoordsVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        starsTextureCoordinates.put(starSheetTextureCoordsVert).position(0);

        santaPlaneVertexByteBuffer = ByteBuffer.allocateDirect(santaPlaneVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        santaPlaneVertexByteBuffer.put(santaPlaneVertexData).position(0);

        santaTextureCoordinatesFrame1 = ByteBuffer.allocateDirect(santaTextureCoordinatesVert_01.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        santaTextureCoordinatesFrame1.put(santaTextureCoordinatesVert_01).position(0);

        santaTextureCoordinatesFrame2 = ByteBuffer.allocateDirect(santaTextureCoordinatesVert_02.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        santaTextureCoordinatesFrame2.put(santaTextureCoordinatesVert_02).position(0);

        nativityStarPlaneVertexByteBuffer = ByteBuffer.allocateDirect(nativityStarPlaneVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        nativityStarPlaneVertexByteBuffer.put(nativityStarPlaneVertexData).position(0);

        nativityStarTextureCoordinates = ByteBuffer.allocateDirect(nativityStarTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        nativityStarTextureCoordinates.put(nativityStarTextureCoordinatesVert).position(0);

        cloudsDoubleTextureCoordinates = ByteBuffer.allocateDirect(cloudsDoubleTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cloudsDoubleTextureCoordinates.put(cloudsDoubleTextureCoordinatesVert).position(0);

        cloudsSingleTextureCoordinates = ByteBuffer.allocateDirect(cloudsSingleTextureCoordinatesVert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cloudsSingleTextureCoordinates.put(cloudsSingleTextureCoordinatesVert).position(0);

        // The fading plane gets its own buffer holding the sky plane's 256 by 128 vertices,
        // separate from the clouds buffer, so writing into one leaves the other unchanged.
        fadingPlaneVertexByteBuffer = ByteBuffer.allocateDirect(skyPlaneVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fadingPlaneVertexByteBuffer.put(skyPlaneVertexData).position(0);

        // A new float array is zero-filled, so every point starts at the origin until positions
        // are written. For example, with maxNumSnowFlakePoints = 500 this is 1500 floats, or 6000
        // bytes.
        float[] snowFlakePointVertices = new float[maxNumSnowFlakePoints * 3];
        snowFlakePointVertexFloatBuffer = ByteBuffer.allocateDirect(snowFlakePointVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        snowFlakePointVertexFloatBuffer.put(snowFlakePointVertices).position(0);

        // Clear both bindings so that later calls passing a client-side FloatBuffer as an
        // attribute or index pointer read from memory, not from whichever buffer object was bound
        // last.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

        // The condition holds whenever treeArray is non-null, since an array length is never
        // negative. Both branches build the tree, swaying-light and light-string arrays. Only when
        // treeArray was null on entry are the trees also placed in their starting positions.
        if ((treeArray != null) && (treeArray.length >= 0)) {
            setupTreeArray();
            setupSwayingLightsArray();
            setupStringOfLightsArray();
        } else {
            //Init Tree Animation
            setupTreeArray();
            setupSwayingLightsArray();
            setupStringOfLightsArray();

            //Place the trees in their starting positions
            placeAllAnimatedTreesInStartingPosition();
        }

    }

}
