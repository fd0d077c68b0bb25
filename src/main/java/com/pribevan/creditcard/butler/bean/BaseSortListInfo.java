/*
 * Base type for entries shown in an alphabetic index list, such as RespBankListModel.BankItem.
 */
package com.pribevan.creditcard.butler.bean;

/**
 * An entry of a letter-sorted list: the shown name and its section letter ("A"-"Z" or "#").
 */
public class BaseSortListInfo {

    private String name;
    /**
     * Stays null until a caller sets it; this type does not derive it from name.
     */
    private String sortLetters;

    public BaseSortListInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
