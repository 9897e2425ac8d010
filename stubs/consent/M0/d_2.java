// Stand-in for the consent SDK: the parameters of a consent information request, built by d_2.a_2.
package M0;

public class d_2 {
    private final boolean testDevice;

    private d_2(boolean testDevice) {
        this.testDevice = testDevice;
    }

    public static class a_2 {
        private boolean testDevice;

        public a_2 b(boolean testDevice) {
            this.testDevice = testDevice;
            return this;
        }

        public d_2 a() {
            return new d_2(testDevice);
        }
    }
}
