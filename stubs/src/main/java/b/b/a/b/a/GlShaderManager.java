// Stand-in for the AMap SDK renderer's shader cache (obfuscated b.b.a.b.a). The shaders live in
// the native renderer: each program here is plain (id and locations 0, never rebuilt).
package b.b.a.b.a;

public class GlShaderManager {

    public Object getProgram(int id) {
        return new ShaderProgram();
    }

    public static class ShaderProgram {
        public int programId;
        public int mvpLocation;
        public int positionLocation;
        public int colorLocation;

        public boolean needsRebuild() {
            return false;
        }
    }
}
