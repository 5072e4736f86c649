/*
 * Stand-in for the native face liveness engine libJniInterfaces.so (NdkJniUtils.resultFromJNI),
 * which is a device library and does not load on this host. It judges no liveness: a preview
 * frame whose luma is not flat counts as a live face and passes at once; a flat frame has no face.
 * A pass carries the frame's luma, taken every fourth pixel, as the face data.
 */
package ejoy.livedetector;

public class JniInterfacesStandIn {
    private static final int SAMPLE_STEP = 4;
    private static final int MIN_CONTRAST = 32;

    /** Same arguments as NdkJniUtils.resultFromJNI; answers [result type, result code, face data...]. */
    public static byte[] resultFromJNI(byte[] frame, int width, int height, int orientation, int cameraId,
                                       int code0, int code1, int code2, int code3) {
        int cols = width / SAMPLE_STEP;
        int rows = height / SAMPLE_STEP;
        byte[] result = new byte[2 + cols * rows];
        int min = 255;
        int max = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                int luma = frame[y * SAMPLE_STEP * width + x * SAMPLE_STEP] & 0xFF;
                result[2 + y * cols + x] = (byte) luma;
                min = Math.min(min, luma);
                max = Math.max(max, luma);
            }
        }
        if (max - min < MIN_CONTRAST) {
            return new byte[]{(byte) LiveDetectActivity.RESULT_NO_FACE, 0};
        }
        result[0] = (byte) LiveDetectActivity.RESULT_PASSED;
        result[1] = 0;
        return result;
    }
}
