/*
 * Carries an id and install flag as public fields, set directly or through the two-argument
 * constructor, with a toString that prints both.
 */
package com.torrodex.dkaibase.bean;

/**
 * 更新安装信息
 */
public class UpdateInstallInfoBody {

    public int id;
    public int install;

    public UpdateInstallInfoBody() {
    }

    public UpdateInstallInfoBody(int id, int install) {
        this.id = id;
        this.install = install;
    }

    @Override
    public String toString() {
        return "UpdateInstallInfoBody{" +
                "id=" + id +
                ", install=" + install +
                '}';
    }
}
