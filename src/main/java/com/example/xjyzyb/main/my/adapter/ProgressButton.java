package com.example.xjyzyb.main.my.adapter;

public class ProgressButton {
}
