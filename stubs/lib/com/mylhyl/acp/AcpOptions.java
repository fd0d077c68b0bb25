// Stand-in for mylhyl Acp's AcpOptions: the permissions to ask for.
package com.mylhyl.acp;

public final class AcpOptions {

    final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    /**
     * Takes only the permissions; the library's builder also sets the dialog texts.
     */
    public static final class Builder {

        private String[] permissions;

        public Builder setPermissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(permissions);
        }
    }
}
