/*
 * Package-private class with no members, reachable only from this package.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

class DetailInfoBean {
}
