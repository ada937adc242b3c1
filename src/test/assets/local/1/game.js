console.log("local game file");
