package com.lanvelor.model;

/**
 * Reply of the category list call. Nothing reads its content, so it maps no key.
 */
public class CateResp {
}
