package com.lanmerix.soft.route_new.utils.sectionAdapter.entity;

import java.util.ArrayList;

/**
 * The sections a BaseEntityAdapter shows, in display order.
 */
public class BaseEntity {

    public ArrayList<SectionEntity> allSectionList;

    /**
     * Leaves allSectionList null; subclasses set it.
     */
    public BaseEntity() {
    }

    public BaseEntity(ArrayList<SectionEntity> allSectionList) {
        this.allSectionList = allSectionList;
    }

    /**
     * Appends the section and returns this entity, so calls can be chained.
     */
    public BaseEntity addSectionEntity(SectionEntity sectionEntity) {
        allSectionList.add(sectionEntity);
        return this;
    }

    public ArrayList<SectionEntity> getAllSectionList() {
        return allSectionList;
    }

    /**
     * One section: its header data and its rows. The list is kept, not copied, so changes to it
     * show after the next refresh.
     */
    public static class SectionEntity<T_Tile, T_Info> {
        public T_Tile sectionTile;
        public ArrayList<T_Info> itemInfoList;

        public SectionEntity(T_Tile sectionTile, ArrayList<T_Info> itemInfoList) {
            this.sectionTile = sectionTile;
            this.itemInfoList = itemInfoList;
        }

        public ArrayList<T_Info> getTagInfoList() {
            return itemInfoList;
        }
    }
}
