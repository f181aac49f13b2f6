package com.lorvavo.baseuilibrary.entity;

/**
 * The payload of a file-upload reply; nothing reads its fields.
 */
public class FileInfo {
}
